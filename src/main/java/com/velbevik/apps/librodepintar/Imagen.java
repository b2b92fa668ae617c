/*
 * Runs one coloring screen: an intent extra named type picks the layout and, once the container
 * has a size, which pair of drawables backs a DrawView added to it. Every tool handler works
 * through the single view field, which is assigned only inside the layout listener, so the
 * handlers rely on that first layout pass having run. The chosen color is kept here in
 * color_seleccionado, while the stroke size is pushed into DrawView. Each handler sets the size
 * first and then rebuilds the brush with nuevoPaint. Sharing saves a copy under the app's folder
 * and keeps its path in a field, and onActivityResult deletes that file once the share returns
 * RESULT_OK.
 */
package com.velbevik.apps.librodepintar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;

public class Imagen extends Activity {

	/**
	 * Same object as this, used by the share handler to start the share activity from inside an
	 * anonymous listener.
	 */
	private Activity esta;
	/**
	 * Full path of the last shared image, written by the share handler and read in
	 * onActivityResult; it stays null until the first share.
	 */
	private String archivoCompartido;
	
	LinearLayout contenido;
	SeekBar seekbar;

	/**
	 * Color that slider changes and size buttons rebuild the brush with; starts as color_negro in
	 * onCreate.
	 */
	private int color_seleccionado = 0;
	
	private int color_negro;
	private int color_gris;
	private int color_blanco;
	private int color_carne;
	private int color_marron;
	private int color_amarillo;
	private int color_naranja;
	private int color_rojo;
	private int color_rosa;
	private int color_morado;
	private int color_azul_claro;
	private int color_azul;
	private int color_azul_oscuro;
	private int color_verde_claro;
	private int color_verde_oscuro;
	private int color_magico;
	private ImageView negro;
	private ImageView gris;
	private ImageView blanco;
	private ImageView carne;
	private ImageView marron;
	private ImageView amarillo;
	private ImageView naranja;
	private ImageView rojo;
	private ImageView rosa;
	private ImageView morado;		
	private ImageView azul_claro;
	private ImageView azul;
	private ImageView azul_oscuro;
	private ImageView verde_claro;
	private ImageView verde_oscuro;
	private ImageView magico;
	
	ImageView grosor;
	ImageView grosor1;
	ImageView grosor2;
	ImageView grosor3;
	
	private float strokeSize = 8;
	
	private String APP_NAME;
	private String PACKAGE_NAME;
	private String RUTA_FOTOS;
	
	/**
	 * Set by the first onGlobalLayout call so that later layout passes do not create and add a
	 * second DrawView.
	 */
	boolean iniciado = false;
	
	private DrawView view;	
	
	private Common c;

	private Context context;
	
	/**
	 * Stroke value chosen by the size buttons; the view receives percent + 1, so 10, 35 and 60
	 * become 11, 36 and 61.
	 */
	int percent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must run before setContentView, because a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		// The type extra decides the layout here and is read again in the layout listener; with no
		// extras at all, getString is called on null.
		String type = getIntent().getExtras().getString("type");

		if(type.equals("erase"))
			setContentView(R.layout.imagen_layout_erase);
		else
			setContentView(R.layout.imagen_layout);
		
		c = new Common();
        c.inicializar(this);
        c.cargarBannerOp(this);
       
		context = this;
		
		esta = this;
		
		// The display name comes from the application label resource and is reused as the share
		// subject, the share text and the folder name under external storage.
		APP_NAME = context.getString(context.getApplicationInfo().labelRes);
		PACKAGE_NAME = context.getPackageName();
		// Folder that the share handler joins with the file name returned by view.guardar to build
		// the shared path.
		RUTA_FOTOS = Environment.getExternalStorageDirectory().getPath()+"/"+APP_NAME;
		
		c = new Common();
		
		color_negro = context.getResources()	.getColor(R.color.negro);
		color_gris = context.getResources().getColor(R.color.gris);
		color_blanco = context.getResources().getColor(R.color.blanco);	
		color_carne = context.getResources().getColor(R.color.carne);
		color_marron = context.getResources().getColor(R.color.marron);
		color_amarillo = context.getResources().getColor(R.color.amarillo);
		color_naranja = context.getResources().getColor(R.color.naranja);
		color_rojo = context.getResources().getColor(R.color.rojo);
		color_rosa = context.getResources().getColor(R.color.rosa);
		color_morado = context.getResources().getColor(R.color.morado);
		color_azul_claro = context.getResources().getColor(R.color.azul_claro);
		color_azul = context.getResources().getColor(R.color.azul);
		color_azul_oscuro = context.getResources().getColor(R.color.azul_oscuro);
		color_verde_claro = context.getResources().getColor(R.color.verde_claro);
		color_verde_oscuro = context.getResources().getColor(R.color.verde_oscuro);
		color_magico = context.getResources().getColor(R.color.magico);

		// Black is the starting color, so the first strokes use it until a swatch is tapped.
		color_seleccionado = color_negro;
				
		
		contenido = (LinearLayout) findViewById(R.id.contenido);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// These metrics are filled in but not read later; the drawing size comes from the measured
		// container instead.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);		
		
		// The drawing view is created once the container has been measured
		ViewTreeObserver vto = contenido.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				
				// The listener is never removed, so it runs on every layout pass; this flag makes
				// only the first one build the view.
				if(!iniciado){
					
					iniciado = true;
					
					// Sizes are read here and not in onCreate, because before layout the container
					// still reports 0 by 0.
					int contentWidth = contenido.getWidth(); 
					int contentHeight = contenido.getHeight(); 
					
					// Picture number defaults to 1, and each resource is looked up by name; with
					// type color and imagen 3, the names searched are color3 and erase3.
					// getIdentifier returns 0 when no such drawable exists.
					int parametro = getIntent().getIntExtra("imagen", 1);
					String type = getIntent().getExtras().getString("type");
					
					// The three drawing types differ only in the name prefix of the first
					// drawable; the second is always the matching erase resource.
					if(type.equals("color")){
						int drawable2 = context.getResources().getIdentifier("erase"+parametro, "drawable", context.getPackageName()); 
						int drawable = context.getResources().getIdentifier("color"+parametro, "drawable", context.getPackageName()); 	
						view = new DrawView(Imagen.this, contentWidth, contentHeight, drawable, drawable2);
						contenido.addView(view);
					}
					if(type.equals("point")){
						int drawable2 = context.getResources().getIdentifier("erase"+parametro, "drawable", context.getPackageName()); 
						int drawable = context.getResources().getIdentifier("point"+parametro, "drawable", context.getPackageName()); 	
						view = new DrawView(Imagen.this, contentWidth, contentHeight, drawable, drawable2);
						contenido.addView(view);
					}
					if(type.equals("pointAndNumbers")){
						int drawable2 = context.getResources().getIdentifier("erase"+parametro, "drawable", context.getPackageName()); 
						int drawable = context.getResources().getIdentifier("pointandnumbers"+parametro, "drawable", context.getPackageName()); 	
						view = new DrawView(Imagen.this, contentWidth, contentHeight, drawable, drawable2);
						contenido.addView(view);
					}		
					// In erase mode the view gets a transparent first drawable, and the
					// container's background shows R.drawable.erase behind it.
					if(type.equals("erase")){
						int drawable2 = context.getResources().getIdentifier("erase"+parametro, "drawable", context.getPackageName()); 
						int drawable = R.drawable.transparente;	
						contenido.setBackgroundResource(R.drawable.erase);
						view = new DrawView(Imagen.this, contentWidth, contentHeight, drawable, drawable2);
						contenido.addView(view);
					}		
					// A starting size is set because the slider and size buttons only change it
					// after user input; 10 + 1 gives 11.
					percent = 10;
					view.setStrokeSize(percent + 1);
					
				}
			}
		});
		
		
		
		ImageView guardar = (ImageView) findViewById(R.id.guardar);
		guardar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves with 100 and true, unlike the share handler, which passes 80 and false;
				// the returned name is ignored here.
				view.guardar(100,true);
				c.cargarInterstitialOp(Imagen.this);
			}
		});	
		
		ImageView home = (ImageView) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});	
		
		// Each branch wires only the controls whose ids exist in the layout chosen at the top:
		// size buttons for erase, and a slider with color swatches for the other types.
		if(type.equals("erase")){
			
			grosor1 = (ImageView) findViewById(R.id.grosor1);
			grosor1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// color_seleccionado is also set to the magic color, so later brush rebuilds
					// keep using it rather than an older color.
					percent=10;
					color_seleccionado = color_magico;
					// nuevoPaint is called again after setStrokeSize, since a brush takes the
					// stroke size only when it is built.
					view.nuevoPaint(color_magico);					
									
					view.setStrokeSize(percent + 1);
					view.nuevoPaint(color_seleccionado);
			}
			});	
			
			grosor2 = (ImageView) findViewById(R.id.grosor2);
			grosor2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					percent=35;
					color_seleccionado = color_magico;
					view.nuevoPaint(color_magico);				
									
					view.setStrokeSize(percent + 1);
					view.nuevoPaint(color_seleccionado);
			}
			});	

			grosor3 = (ImageView) findViewById(R.id.grosor3);
			grosor3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					percent=60;
					color_seleccionado = color_magico;
					view.nuevoPaint(color_magico);		
									
					view.setStrokeSize(percent + 1);
					view.nuevoPaint(color_seleccionado);
			}
			});	
			
			
		}else{
		
			seekbar = (SeekBar) findViewById(R.id.seekBar);
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
			
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {					
					// Progress goes straight to the view as the size, with no + 1 as in the size
					// buttons, so progress 0 gives size 0.
					view.setStrokeSize(progress);
					// The brush is rebuilt with the kept color, since setStrokeSize alone does not
					// change the brush in use.
					view.nuevoPaint(color_seleccionado);
				}
			});
			
			gris = (ImageView) findViewById(R.id.gris);
			gris.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every swatch follows the same order: store the color, reshow all pads,
					// rebuild the brush, then hide this swatch's pad. Hiding must come after
					// limpiarColores, or the pad would be made visible again.
					color_seleccionado = color_gris;  
					limpiarColores();
					view.nuevoPaint(color_gris);
					View pad =	findViewById(R.id.grispad);
					pad.setVisibility(View.GONE);				
			}
			});	
			
			blanco = (ImageView) findViewById(R.id.blanco);
			blanco.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_blanco; 
					limpiarColores();
					view.nuevoPaint(color_blanco);
					View pad =	findViewById(R.id.blancopad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			carne = (ImageView) findViewById(R.id.carne);
			carne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_carne; 
					limpiarColores();
					view.nuevoPaint(color_carne);
					View pad =	findViewById(R.id.carnepad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			
			
			marron = (ImageView) findViewById(R.id.marron);
			marron.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_marron; 
					limpiarColores();
					view.nuevoPaint(color_marron);
					View pad =	findViewById(R.id.marronpad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			amarillo = (ImageView) findViewById(R.id.amarillo);
			amarillo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_amarillo; 
					limpiarColores();
					view.nuevoPaint(color_amarillo);
					View pad =	findViewById(R.id.amarillopad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			naranja = (ImageView) findViewById(R.id.naranja);
			naranja.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_naranja; 
					limpiarColores();
					view.nuevoPaint(color_naranja);
					View pad =	findViewById(R.id.naranjapad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			rojo = (ImageView) findViewById(R.id.rojo);
			rojo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_rojo; 
					limpiarColores();
					view.nuevoPaint(color_rojo);
					View pad =	findViewById(R.id.rojopad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			rosa = (ImageView) findViewById(R.id.rosa);
			rosa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_rosa; 
					limpiarColores();
					view.nuevoPaint(color_rosa);
					View pad =	findViewById(R.id.rosapad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			morado = (ImageView) findViewById(R.id.morado);
			morado.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_morado; 
					limpiarColores();
					view.nuevoPaint(color_morado);
					View pad =	findViewById(R.id.moradopad);
					pad.setVisibility(View.GONE);
			}
			});	
						
			azul_claro = (ImageView) findViewById(R.id.azul_claro);
			azul_claro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_azul_claro; 
					limpiarColores();
					view.nuevoPaint(color_azul_claro);
					View pad =	findViewById(R.id.azul_clarpad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			azul = (ImageView) findViewById(R.id.azul);
			azul.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_azul; 
					limpiarColores();
					view.nuevoPaint(color_azul);
					View pad =	findViewById(R.id.azulpad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			azul_oscuro = (ImageView) findViewById(R.id.azul_oscuro);
			azul_oscuro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_azul_oscuro; 
					limpiarColores();
					view.nuevoPaint(color_azul_oscuro);
					View pad =	findViewById(R.id.azul_oscpad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			verde_claro = (ImageView) findViewById(R.id.verde_claro);
			verde_claro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_verde_claro; 
					limpiarColores();
					view.nuevoPaint(color_verde_claro);
					View pad =	findViewById(R.id.verde_clarpad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			verde_oscuro = (ImageView) findViewById(R.id.verde_oscuro);
			verde_oscuro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_verde_oscuro; 
					limpiarColores();
					view.nuevoPaint(color_verde_oscuro);
					View pad =	findViewById(R.id.verde_oscpad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			negro = (ImageView) findViewById(R.id.negro);
			negro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_negro;  
					limpiarColores();
					view.nuevoPaint(color_negro);
					View pad =	findViewById(R.id.negropad);
					pad.setVisibility(View.GONE);
			}
			});	
			
			magico = (ImageView) findViewById(R.id.magico);
			magico.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					color_seleccionado = color_magico;  
					limpiarColores();
					view.nuevoPaint(color_magico);
					View pad =	findViewById(R.id.magicopad);
					pad.setVisibility(View.GONE);
			}
			});	
		
		}
		ImageView goma = (ImageView) findViewById(R.id.goma);
		goma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The eraser switches the brush to white without touching color_seleccionado;
				// moving the slider afterwards rebuilds the brush with the earlier color.
				view.nuevoPaint(color_blanco);
			}
		});	
		
		ImageView compartir = (ImageView) findViewById(R.id.compartir);
		compartir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					String file = RUTA_FOTOS+"/";
					String nImg = view.guardar(80,false);
					file+=nImg;
					
					Uri imagen = Uri.parse("file://" + file);
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("image/jpeg");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, APP_NAME);
					// The shared text names the app and adds a store page address built from the
					// package name.
					sendIntent.putExtra(Intent.EXTRA_TEXT, "Compartido con la app "+APP_NAME+". Desc\ufffdrgala en: https://play.google.com/store/apps/details?id="+PACKAGE_NAME);
					sendIntent.putExtra(Intent.EXTRA_STREAM, imagen);
					// The path is kept so onActivityResult can delete the temporary copy after
					// sharing; a share target need not return the extra.
					sendIntent.putExtra("archivo",file);
					archivoCompartido = file;
					// Request code 0 is the value onActivityResult checks before deleting the
					// file.
					esta.startActivityForResult(sendIntent, 0);
			}
		});	
		
		ImageView deshacer = (ImageView) findViewById(R.id.deshacer);
		deshacer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.deshacer();
			}
		});	
		
		ImageView papelera = (ImageView) findViewById(R.id.papelera);
		papelera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the drawing in the view and then asks c for an interstitial, as the save
				// button does.
				view.borrar();
				c.cargarInterstitialOp(Imagen.this);
			}
		});	
	}
		
	
	
/**
 * Makes every swatch pad visible again, all sixteen, so the caller can then hide just the pad of
 * the chosen color.
 */
private void limpiarColores() {	
	View pad =	findViewById(R.id.negropad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.grispad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.blancopad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.carnepad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.marronpad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.amarillopad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.naranjapad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.rojopad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.rosapad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.moradopad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.azul_clarpad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.azulpad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.azul_oscpad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.verde_clarpad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.verde_oscpad);
	pad.setVisibility(View.VISIBLE);
	pad =	findViewById(R.id.magicopad);
	pad.setVisibility(View.VISIBLE);
	
}



@Override
	protected void onPause() {
		// Only passes through to the base class; the drawing state in the view is not saved or
		// restored here.
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the platform's status_bar_height dimension; if the resource is not found,
	 * getIdentifier gives 0 and the method returns 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			result = getResources().getDimensionPixelOffset(resourceId);
		return result;
	}

	@Override

	public void onBackPressed() {
		// The view frees its bitmap first, then this screen closes and a new SplashScreen is
		// started in its place.
		view.vaciarBMP();
		finish();
		System.gc();
		Intent inte = new Intent(this, SplashScreen.class);
		finish();
		startActivity(inte);
	}

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Request code 0 is the share intent. With RESULT_OK the temporary image that was
            // shared is deleted.
            if (requestCode == 0) {

                        if (resultCode == RESULT_OK) {

                                    // archivoCompartido is the path stored by the share handler;
                                    // the boolean returned by delete is not checked.
                                    File file = new File(archivoCompartido);
                                    
                                    file.delete();

                        }

            }

    }
	
}
