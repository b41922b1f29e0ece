/*
 * Plays one round of a picture-and-word guessing game. onCreate applies the saved language, wires
 * the custom keyboard callback, builds a ListaPreguntasDB and calls pregunta. pregunta waits for a
 * question and loads its image on a worker thread, then llenarTextFields masks the answer on the
 * UI thread. Typed letters reveal matching positions in the panel. Revealing every counted letter
 * records OK and restarts Juego, while PENALIZACION distinct misses record ERROR and open
 * Informacion. The preference flags "fail" and "repeat" are shared with Informacion.
 */
package com.galnovik.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnovik.componentes.Botones;
import com.galnovik.componentes.DBHelper;
import com.galnovik.componentes.Panel;
import com.galnovik.componentes.AppRater;
import com.galnovik.componentes.hieroglificProgressDialog;
import com.galnovik.funciones.ListaPreguntasDB;
import com.galnovik.funciones.MyAdInterstitial;
import com.galnovik.funciones.MyCallback;
import com.galnovik.funciones.funcAux;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Juego extends Activity {

	/**
	 * Size passed to every ListaPreguntasDB built here.
	 */
	private static int 		TAM_LISTAPREGUNTAS=6;
	private static String 	PREFERENCIAS = "preferencias";
	/**
	 * Result codes handed to lp.countryRight for a solved question or a failed one.
	 */
	private static int 		OK=0, ERROR=2;
	
	/**
	 * volatile because a task posted to the UI thread writes it while the worker thread polls it.
	 */
	private volatile ListaPreguntasDB.Pregunta preg=null;
	private MyAdInterstitial myAdInterstitial=null;
	/**
	 * Images load from the assets path relieve/<img>.png.
	 */
	private final String FLAGS_PATH = "relieve";
	private final String PREFIX="";
	private final String TYPE= "png";  

	/**
	 * Distinct wrong letters in this round.
	 */
	int cont_fallos=0;
	/**
	 * Lowercase letters already tried, hits and misses alike, so no letter is counted twice.
	 */
	ArrayList<String> usada=new ArrayList<>();
	/**
	 * cad is the displayed, partly masked answer and original is the full answer; both have the
	 * same length and share indexes.
	 */
	char[] cad=null;
	char[] original=null;
	Drawable drawable=null;
	private int [] _myError=new int[1];
	/**
	 * Set to 1 once solved, which makes the keyboard callback ignore any further input.
	 */
	int acierto=0;
	private String img;
	private String IdPregunta;
	private String respuesta;
	private ImageView imageView;
	private boolean pausa=false;
	
	// Dificultad inicial del juego
	private int dificultad;
	private ListaPreguntasDB lp;
  
	ProgressDialog progressDialog;
	AppRater rate;
	private Panel panel;
	private Botones teclado;
	private InputMethodManager tecsoft;
	Thread thread_login=null;
	Thread thread_pregunta=null;	
	Thread thread_log=null;	
	static int PENALIZACION=3;

	
	@Override
	protected void onStart(){
		super.onStart();
		
	}

	@Override
	public void onStop(){
		  super.onStop();
		  
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Juego juego=this;

		SharedPreferences preferencias = getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE);
	    if(preferencias.getString("lang", null)!=null){
		  // Cambiamos el idioma
		  funcAux.changeLanguage(this,preferencias.getString("lang", null));
	    }
	    	
		setContentView(R.layout.main);
		
		// Publicidad intersticial
		myAdInterstitial=new MyAdInterstitial(this);
		
		imageView=(ImageView) findViewById(R.id.imageView);
		
		teclado=(Botones) findViewById(R.id.teclado);
		panel=(Panel) findViewById(R.id.panel1);

		/**
		 * EVENTOS DE LOS BOTONES
		 */
		teclado.callback = new MyCallback(){
			@Override
			public void callbackCall() {}
			@Override
			public void callbackCallString(String c) {
				
				// Lowercased so it matches usada entries and the lowercased answer.
				c=c.toLowerCase();
				
				if (esletra(c) && acierto==0) {
				  if (letra_en_palabra(c)) {
					  mostrar_letras(c);
					  // contador counts revealed positions and _tam_respuesta counts letras
					  // characters in the answer. For "New York" both reach 7 once n, e, w, y, o,
					  // r and k are revealed.
					  if (contador>=_tam_respuesta) {
						  acierto=1;
						  nuevoJeroglifico();
					  }
				  }
				  else{
					  // A repeated wrong letter is ignored, so only distinct misses count toward
					  // the penalty.
					  if (!usada.contains(c)) {
					      usada.add(c);
					      cont_fallos++;
					      insertErrorButtons();
						
					      // With PENALIZACION at 3, the third distinct miss resets the counter and
					      // opens Informacion.
					      if (cont_fallos>=PENALIZACION) {
							  cont_fallos=0;
							  irInformacion(); 
						  }
					  }
				   }
				}
			
			}
			
	        @Override
			public void callbackCallInt(Integer i) {}
			
			@Override
			public void callbackCallPositive() {}
			
			@Override
			public void callbackCallNegative() {}
		};


		// Variable para la lista de preguntas
	   	lp=new ListaPreguntasDB(TAM_LISTAPREGUNTAS,dificultad, juego);
	   	
		// Obtener primera pregunta
		pregunta();

	}
	
	
	
	/**
	 * Insertar a los lados botones que indican que los números de fallos
	 * 
	 * */
	void insertErrorButtons(){
		
  	  	// Adds one wrap_content marker with the "wrong" background to the "fallos" layout for each
  	  	// miss.
  	  	LinearLayout layout_fallos=(LinearLayout) findViewById(R.id.fallos);
  	  
  	  	Button error=new Button(this);
  	  	error.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));	
		error.setBackgroundResource(R.drawable.wrong);
		layout_fallos.addView(error);

	}	
	
	
	// para pasar a un jeroglifico nuevo
	void nuevoJeroglifico() {

	  final Handler handler = new Handler();
	  SharedPreferences preferencias = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = preferencias.edit(); 
	  
	  // The default of -1 keeps a missing key from being read as 1, and lp.deleteFail is called
	  // only when the flag is exactly 1.
	  if (preferencias.getInt("fail",-1)==1) 
		  	lp.deleteFail();
		  	
	  editor.putInt("fail",0);
	  editor.putInt("repeat",0);
	  editor.commit();
	  
	  // Targets Juego itself, so the next question comes from a fresh instance.
	  final Intent i	= new Intent(this, Juego.class);
	  
	  lp.countryRight(preg.getId(), OK);
	  imageView.setImageDrawable(getResources().getDrawable(R.drawable.ok));

	  // run() is called directly, so no new thread starts. The caller just posts a task that waits
	  // 750 ms, closes this screen, starts the new Juego and requests an interstitial with 6.
	  new Thread() {
		  public void run() {
			  handler.post(new Runnable(){
				  public void run(){
					  try {
							 Thread.sleep(750);
							 Juego.this.finish();	
							 startActivity(i);
							 myAdInterstitial.displayInterstitial(6);
					  } catch (InterruptedException e) {
					            e.printStackTrace();
					  }
				  }
			  });

		   }
	  }.run();
	
	  } 

	
 
	/** 
	 * Lanza la pantalla de información
	 * */
	void irInformacion(){ 
		
		Intent i		= new Intent(Juego.this,Informacion.class);
		Bundle b		= new Bundle();
		
		// Stores the question in the fail table and records ERROR before leaving. IdPregunta
		// travels as the "id" extra that Informacion requires.
		lp.insertFail();
		lp.countryRight(preg.getId(), ERROR);
					
		b.putString("id",IdPregunta);
			  
		i.putExtras(b);
		finish();
		startActivityForResult(i, 0);
		myAdInterstitial.displayInterstitial(2);

	}



	/**
	 * Does nothing for a character already in usada. Letters are matched in both lowercase and
	 * uppercase because the input is lowercase but the answer keeps its case. For example, "o"
	 * against "Oslo" reveals positions 0 and 3 and adds 2 to contador.
	 */
	void mostrar_letras(String caracter) {
		if (!usada.contains(caracter)) {
	        usada.add(caracter);
	        char digit = caracter.charAt(0);
	        if (Character.isDigit(caracter.charAt(0))){
          		usada.add(caracter);
          		for(int i=0; i< original.length; i++){
          		  if(original[i]==digit) {
          			  cad[i]=digit;
          			  contador++;
          		  }
          		}
      	    }else {
        	  char aux=caracter.charAt(0); 
        	  char aux_u=caracter.toUpperCase().charAt(0);
        	  for(int i=0; i< original.length; i++){
        		  
        	    if(original[i]==aux) {
        	      cad[i]=aux; contador++;
        	    }
        	    if(original[i]==aux_u) {
        	      cad[i]=aux_u; contador++;
        	    }
        	  }

      	    }
          
          	panel.pintar(new String(cad));
		}
	 }

	private boolean letra_en_palabra(String caracter) {
		// Lowercasing the answer makes the containment check case-insensitive.
		String palabra = new String(original).toLowerCase();
		return palabra.contains(caracter);
	}

	private boolean esletra(String caracter) {
		// The single-character string must occur in letras.
		return letras.contains(caracter);
	}
 

	void mostrar_publicidad(){

	}


	/**
	 * If the list reports its end, this offers a reset dialog: OK resets the database and starts
	 * over with a new list, Cancel closes the game. Otherwise it loads a question behind a
	 * progress dialog.
	 */
	void pregunta(){
		
		// Created on the UI thread, so tasks posted to it run there.
		final Handler handler	= new Handler();
		final Juego juego	= this;
		
	    // Comprobar si se terminó el juego
        if (lp.isEnd()){
        	 final MyCallback callback = new MyCallback(){
					@Override
					public void callbackCall() {}

					@Override
					public void callbackCallString(String c) {}

					@Override
					public void callbackCallInt(Integer i) {}
	
					@Override
					public void callbackCallPositive() {
						// The positive choice resets the database, builds a fresh list and calls
						// pregunta again.
						DBHelper mydb= new DBHelper(juego);
						// resetear la base de datos
						mydb.resetDataBase();
						lp=new ListaPreguntasDB(TAM_LISTAPREGUNTAS,dificultad, juego);
						pregunta();
					}
					
					@Override
					public void callbackCallNegative() { finish(); }
	
        };
        funcAux.alertDialog(this, getBaseContext().getString(R.string.reset_game), 
                getBaseContext().getString(R.string.reset_message), 
                callback);
        // Returns here, so no progress dialog is shown while the reset dialog is open.
        return;
	    }
		
		progressDialog = hieroglificProgressDialog.ctor(this); 

		progressDialog.show();
		
		thread_pregunta = new Thread() {  
	    	 public void run() {  
	    		// Cleared so the wait loop below holds until a new question arrives.
	    		preg = null;
	    		
	    	    handler.post(new Runnable(){
			    	  public void run(){
			    		  
			    		  // obtenerPregunta is polled every 100 ms while lp reports no error. On
			    		  // an error the task dismisses the dialog, finishes the activity and
			    		  // shows the connection toast.
			    		  while ((preg=lp.obtenerPregunta())==null){
			    			  if (!lp.isError()){
			    			  try {
										Thread.sleep(100);
							  } catch (InterruptedException e) {
										e.printStackTrace();
							  }
			    			  }else{
			    				  progressDialog.dismiss();
			    				  finish();
			    				  error();
			    				  break;
			    			  }
			    		  }
			    		  
	    	    	  }
	    		});

	    	   // The worker waits until the posted task has set preg, or the screen has closed.
	    	   while (preg==null) {
	    		   // Returns quietly once the activity is finishing, which the error path above
	    		   // causes.
	    		   if (isFinishing()) return;
	    		   try{
	    			   Thread.sleep(100);
	    		   } catch (InterruptedException e) {
	    			   e.printStackTrace();
	    		   }
	    	   }
	    		   
	    	   // The asset image is read and scaled on the worker thread; only the view updates
	    	   // are posted back.
	    	   cargarDatosPregunta(preg);

		       handler.post(new Runnable(){
				   public void run(){
					  llenarTextFields();
				   }
		       });

		    }   
		};
				
      thread_pregunta.start();
}
	
	  private int _tam_respuesta=0;
	  
	  /**
	   * Counts the letras characters in the trimmed, lowercased answer with spaces removed; "Costa
	   * Rica" becomes "costarica", giving 9.
	   */
	  void calcularTamanyo(String c){
		  int tamCadena;
		  c=c.trim(); 
		  c=c.toLowerCase();
		  c=c.replaceAll(" ", "");
		  tamCadena=c.length();
		  _tam_respuesta=0;
	  	  
	  	  for(int i=0;i<tamCadena;i++)
			  if(esletra(""+c.charAt(i)))
				  _tam_respuesta++;
	  }
	  private int contador=0;
	  private String letras = "ABCDEFGHIJKLMN\u221a\u00ebOPQRSTUVWXYZabcdefghijklmn\u221a\u00b1opqrstuvwxyz0123456789";


	  String enmascarado;
	  
	  /**
	   * Fills both cad and original with the answer, then masks each letras character as '*' in
	   * cad. Spaces and other characters stay visible, so "Guinea-Bissau" becomes "******-******".
	   */
	  String enmascararRespuesta(String c){   
		  int dim=c.length();
		  cad = new char[dim];
	      original = new char[dim];	     
    	  c.getChars(0,dim,cad,0);
    	  c.getChars(0,dim,original,0);
          for(int i=0;i<dim;i++){
        	if (cad[i]==' ') {
              cad[i]=' ';
        	} else	
              if(esletra(""+cad[i])) cad[i]='*';
            }

          return new String(cad);
      }
	  
	  // Error por falta de conexion
      void error(){ 
		 Toast notification=Toast.makeText(this,this.getResources().getString(R.string.error_no_conexion),Toast.LENGTH_LONG);
         notification.show();
         this.finish();
	  } 
	  
	  /**
		 * Cargar los datos de la nueva pregunta
		 * */
	  public void cargarDatosPregunta(ListaPreguntasDB.Pregunta pregunta_) {  
		  	  if(pregunta_!=null){
		  		  img	= pregunta_.getImagen();
		  		  IdPregunta= ""+pregunta_.getId();
		  		  respuesta= pregunta_.getRespuesta().trim();
		
				  try {
					  	 // If the asset fails to open, drawable keeps its previous value, which is
					  	 // null on the first load.
					  	 InputStream is = getAssets().open(this.FLAGS_PATH +"/"+ img + '.' + this.TYPE);
					  	 drawable = reSize(Drawable.createFromStream(is, null));
					  	 is.close();
				  } catch (IOException e) {
					e.printStackTrace();
				  }
				  
		  	  }else{
		  		  Toast notification=Toast.makeText(this,getResources().getString(R.string.error_no_conexion),Toast.LENGTH_LONG);
		          notification.show();
		          this.finish();
		  	  }
		
		  	  

	  }
	  
	  /**
	   * Picks a target box from the screen density, for example 300x150 at medium density.
	   * Densities not listed leave w and h at 0, and those zeros are still passed to scaleImage.
	   */
	  private Drawable reSize(Drawable img){
			int w=0; 
			int h=0;
			
			// Obtenemos el tamaño de la pantalla
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			//LDPI == 120 / MDPI == 160 / HDPI == 240 / XHDPI == 320
			
			switch (dm.densityDpi) { 
			 case DisplayMetrics.DENSITY_LOW: {w=225; h=112;}; break;
			 case DisplayMetrics.DENSITY_MEDIUM: {w=300; h=150;}; break;
			 case DisplayMetrics.DENSITY_HIGH: {w=450; h=225;}; break;
			 case DisplayMetrics.DENSITY_XHIGH: {w=600; h=300;}; break;
			}
			
			// calcular el reescalado de la imagen
			return new BitmapDrawable(getResources(),funcAux.scaleImage( ((BitmapDrawable) img).getBitmap(),w, h));
		  
	  }
	 
	  /**
	   * contador is reset here, before the new mask is shown, so counting for the new answer
	   * starts from zero. calcularTamanyo then sets the target that the keyboard callback compares
	   * against.
	   */
	  void llenarTextFields(){
	        contador=0;
	      
			enmascarado=enmascararRespuesta(respuesta);
	        panel.set_posiciones(enmascarado);
			imageView.setImageDrawable(drawable);
			progressDialog.dismiss();
			calcularTamanyo(respuesta);
	  }
			  
	 
	/**
	 * ******************************************************* 
	 * REALIZAR ACCIONES RELATIVAS AL CICLO DE VIDA DEL JUEGO
	 * ******************************************************* 
	 */
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
    @Override 
    protected void onDestroy(){
    	super.onDestroy();
    

    } 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only request code 1234 with RESULT_OK updates dificultad, which is used the next time a
	    // list is built.
	    if (requestCode == 1234 && resultCode == RESULT_OK) {
	       
	    	Bundle b= data.getExtras();
	    	
	    	dificultad=b.getInt("dificultad");
	    	
	    }

	  }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {

    // Detectar botón volver atrás
    if (keyCode == KeyEvent.KEYCODE_BACK)  {
    	// Requests an interstitial and finishes the activity before super handles the key.
    	myAdInterstitial.displayInterstitial();
		this.finish();
	    }
     return super.onKeyDown(keyCode, event);
	}
    
}
