/*
 * On-screen letter keyboard built as a TableLayout of 27 buttons whose colour, text size, margin
 * and padding come from XML styled attributes. A click greys the key, marks its letter as pressed
 * in estado and passes the letter to callback.callbackCallString. reset_teclado restores every
 * key. Both maps are static, so all instances share them.
 */
package com.galnovik.componentes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galnovik.android.R;
import com.galnovik.funciones.MyCallback;

import java.util.HashMap;

public class Botones extends TableLayout implements View.OnClickListener {
	
	public MyCallback callback;
		
	/**
	 * Spanish QWERTY order including Ñ; with ten keys per row the rows hold 10, 10 and 7 buttons.
	 */
	static String[] teclado={"Q","W","E","R","T","Y","U","I","O","P","A","S","D","F","G","H","J","K","L","Ñ","Z","X","C","V","B","N","M"};
	static int ARG_GRAVITY = Gravity.CENTER_HORIZONTAL;
	static int TECLAS_POR_FILA = 10;
	/**
	 * Keyed by letter; being static, building another Botones overwrites the entries, so
	 * reset_teclado acts on the most recently built buttons.
	 */
	static HashMap <String,Boolean> estado = new HashMap<String,Boolean>();
	static HashMap <String, Button> botones = new HashMap<String, Button>();
	
	public Botones(Context context) {
		super(context);
		init(context, null, 0);
	}
	
	public Botones(Context context, AttributeSet attrs) {
		super( context, attrs );
		init( context, attrs, 0);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle ) {

		TableRow tableRow_ = new TableRow( getContext() );
		tableRow_.setGravity( Botones.ARG_GRAVITY );
		this.addView( tableRow_ );
		
		// Converts dp to pixels with rounding: at density 2.0 padding is (int)(10.5) = 10 px and
		// margin (int)(2.5) = 2 px. These apply only when the style omits those attributes.
		final float scale = getResources().getDisplayMetrics().density;
		float SIZE_PADDING = (int) (5 * scale + 0.5f);
		float SIZE_MARGIN = (int) (1 * scale + 0.5f);
		
		int mColor = 0;
		float font_size = 22;

		//Cargar los atributos de estilo de los botones
		TypedArray typedArray_ = context.obtainStyledAttributes(
				attrs, R.styleable.com_trivialahorcado_android_Botones_botones, defStyle, 0 );
		
		// Styled attributes are read by index: 0 is the text colour (default 0), 1 is the text
		// size (default 22), 2 the margin and 3 the padding.
		mColor = typedArray_.getColor(0, mColor );
		font_size = typedArray_.getDimension(1, font_size );
		SIZE_MARGIN = typedArray_.getDimension(2, SIZE_MARGIN );
		SIZE_PADDING = typedArray_.getDimension(3, SIZE_PADDING );
		typedArray_.recycle();
		
		for ( Integer contador = 0; contador<teclado.length; contador++ )
		{
			estado.put(teclado[contador], false);
			// Opens a new row at contador 0, 10 and 20.
			if ( (contador % Botones.TECLAS_POR_FILA) == 0 )
			{
				//Añadimos una nueva fila a la tabla
				tableRow_ = new TableRow( getContext() );
				tableRow_.setGravity( Botones.ARG_GRAVITY );
				this.addView( tableRow_ );
			}
			Button myButton = new Button( getContext() );
			myButton.setText( teclado[contador] );
			// onClick identifies the key by this tag, not by its displayed text.
			myButton.setTag( teclado[contador] );
			myButton.setOnClickListener(this);
			myButton.setPadding( (int)SIZE_PADDING, (int)SIZE_PADDING, (int)SIZE_PADDING, (int)SIZE_PADDING );
			
			TableRow.LayoutParams params = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT
			);
			params.setMargins((int)SIZE_MARGIN, (int)SIZE_MARGIN, (int)SIZE_MARGIN, (int)SIZE_MARGIN);
			
			// Establecer color del texto
			myButton.setTextColor(mColor);
			// Establecer tamaño de texto
			myButton.setTextSize(font_size);
			
			// Establecer fuente
			myButton.setTypeface(Typeface.MONOSPACE);
			
			// The same "letter" drawable that reset_teclado restores; onClick swaps it for
			// "push_letter".
			myButton.setBackgroundResource(com.galnovik.R.drawable.letter);
			
			
			botones.put(teclado[contador], myButton );
			//Añadimos el botón a la fila de la tabla
			tableRow_.addView(myButton, params);
		}

	}
	
	public void reset_teclado()
	{
		for ( Integer contador = 0; contador<teclado.length; contador++ )
		{
			botones.get(teclado[contador]).setBackgroundResource(com.galnovik.R.drawable.letter);
			// Reset sets the text to white rather than the styled mColor applied at construction.
			botones.get(teclado[contador]).setTextColor(Color.WHITE);
			estado.put( teclado[contador], false );
		}
	}
	
	@Override
	public void onClick(View v) {

		// The key stays clickable, so a second click sends the same letter again.
		v.setBackgroundResource(com.galnovik.R.drawable.push_letter);
		((Button)v).setTextColor( Color.GRAY );
		
		estado.put( v.getTag().toString(), true );
		if ( callback!=null ) callback.callbackCallString(v.getTag().toString());
	}

}
