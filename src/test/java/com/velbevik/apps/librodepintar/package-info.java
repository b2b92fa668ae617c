/** One graphics mode for all, so that the tests share one sandbox and one ad server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.velbevik.apps.librodepintar;

import org.robolectric.annotation.GraphicsMode;
