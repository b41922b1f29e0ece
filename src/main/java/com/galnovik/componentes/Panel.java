/*
 * A TableLayout that shows a word or phrase as rows of letter buttons. set_posiciones builds rows
 * of up to ESPACIOS_POR_FILA slots and adds one botones entry per character, so that pintar can
 * later fill in characters by the same index. A '*' marks a hidden letter, drawn as a blank
 * button.
 */
package com.galnovik.componentes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galnovik.android.R;
import com.galnovik.funciones.MyCallback;

import java.util.ArrayList;

public class Panel extends TableLayout implements View.OnClickListener{


	public MyCallback callback;
	float scale = 0;
	int size_padding = 0;
	float size_margin = 0;
	int mColor = 0;
	float font_size = 22;
	ArrayList<Button> botones = new ArrayList<Button>();

	static String[] teclado={"Q","W","E","R","T","Y","U","I","O","P",
		"A","S","D","F","G","H","J","K","L","Ñ",
		"Z","X","C","V","B","N","M"};

	static int ESPACIOS_POR_FILA = 10;

	static int ARG_GRAVITY = Gravity.CENTER_HORIZONTAL;



	public Panel(Context context) {
		super(context);        
	}



	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		int defStyle= 0;

		scale = getResources().getDisplayMetrics().density; 
		size_padding = (int) (5 * scale + 0.5f);
		// Converts 1 dp to pixels for the default margin, rounding to the nearest pixel; the
		// styled attribute below can override it.
		size_margin = (int) (1.0f * scale + 0.5f);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_trivialahorcado_android_Botones_botones, defStyle, 0);                

		// Atributos: 0 color del texto, 1 tamaño del texto, 2 separación
		mColor = a.getColor(0, mColor);
		font_size = a.getDimension(1, font_size);
		size_margin = a.getDimension(2, size_margin);

		a.recycle();

	}

	/**
	 * Copies each non-'*' character of texto into the button at the same index and skips the null
	 * entries that mark row breaks, so texto must be no longer than the layout from the last
	 * set_posiciones call.
	 */
	public void pintar(String texto) {
		for(int i=0; i<texto.length();i++){
			if (botones.get(i)!=null)
				if (texto.charAt(i)!='*')
					botones.get(i).setText(""+texto.charAt(i));
		}		
	}

	public void set_posiciones(String palabra) {

		this.removeAllViews();
		botones.clear();
		int contador_linea = 0;

		TableRow tableRow = new TableRow(this.getContext());
		tableRow.setGravity(ARG_GRAVITY);
		this.addView(tableRow);


		String[] palabras = palabra.split(" ");

		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int)size_margin, ((int)size_margin)*2, (int)size_margin, ((int)size_margin)*2);

		int palabra_actual=1;

		// contador_linea counts the characters in the current row, spaces included, and a space
		// starts a new row when the next word has more letters than slots left. For "REPUBLICA
		// CHECA" the space is character 10, which leaves 0 slots for the 5 letters of CHECA, so
		// CHECA goes on a new row.
		for(int i=0; i<palabra.length(); i++){
			contador_linea++;

			if (palabra.charAt(i)==' '){
				palabra_actual++;

				if (palabras[palabra_actual-1].length() > ESPACIOS_POR_FILA-contador_linea){
					contador_linea=0;
					tableRow = new TableRow(this.getContext());
					tableRow.setGravity(ARG_GRAVITY);
					this.addView(tableRow);
					// The null keeps botones aligned with character positions even though this
					// space gets no button.
					botones.add(null);

				}else{	
					Button myButton = new Button(getContext());
					myButton.setTextSize(font_size);
					myButton.setPadding(5, 5, 5, 5);
					myButton.setText(""+palabra.charAt(i));
					// A space that fits stays in the row as a button with a transparent
					// background.
					myButton.setBackgroundColor(Color.TRANSPARENT);
					tableRow.addView(myButton,lp);
					botones.add(myButton);

				}

			} else{				
				Button myButton = new Button(getContext());
				if (palabra.charAt(i)!='*')
					myButton.setText(""+palabra.charAt(i));

				myButton.setTextSize(font_size);
				myButton.setPadding(5, 5, 5, 5);
				myButton.setBackgroundResource(com.galnovik.R.drawable.push_letter);				
				myButton.setTextColor(mColor);
				tableRow.addView(myButton,lp);
				botones.add(myButton);

			}


		}

	}

	public void onClick(View v) {
		
		
	}

}
