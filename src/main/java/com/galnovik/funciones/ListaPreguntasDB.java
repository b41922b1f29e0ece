/*
 * Picks the current country question from a local database and keeps progress in the private
 * "preferencias" preferences. The constructor fixes _last_id once: a stored id when "repeat" is 1,
 * otherwise the current unasked country. Every tam-th id, or a pending "fail" flag, switches it to
 * a previously failed country, and the "fail" flag records which case applies. obtenerPregunta
 * then builds the question for that id, while insertFail, deleteFail and countryRight write
 * results back through DBHelper.
 */
package com.galnovik.funciones;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.galnovik.componentes.DBHelper;

public class ListaPreguntasDB {

    private static String PREFERENCIAS = "preferencias";
	private int _pos = 0;
	private int _tam = 0;
    private int[] _myError = new int[1];
	private int _dificultad = 0;
    private Context _a = null;
    private DBHelper mydb;
    private int _last_id = -1;

    public ListaPreguntasDB(int tam_, int dificultad_, final Context a_) {

		_pos = 0;
		_tam = tam_;
		_dificultad = dificultad_;
		_a = a_;

        SharedPreferences preferencias = _a.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();

        mydb =  new DBHelper(_a);
        boolean fail = false;
        //DESPUES DE RESETAERA LA APLICACION NO DEBE SUBIR COMO FAIL
        if(preferencias.contains("repeat") && preferencias.getInt("repeat", -1) == 1){
            _last_id =  preferencias.getInt("last_id", -1);
        }
        else{
            Cursor res =  mydb.getCountry();
            // With every country asked there is no row; id 0 then turns to the stored fails below.
            _last_id = res == null ? 0 : res.getInt(res.getColumnIndex(DBHelper.COLUMN_ID));
            if (res != null) res.close();
            editor.putInt("last_id", _last_id);
            editor.commit();
        }

        //SI VIENE DE FAIL NO CUENTA nunca volvera a fail
        if( (preferencias.contains("fail") && preferencias.getInt("fail", -1) == 1) || _last_id % _tam == 0   ){
            _last_id =  mydb.getFail();
            fail = true;
            if(_last_id == -1){
                fail = false;
                _last_id =  preferencias.getInt("last_id", -1);
            }

        }

        editor.putInt("fail", fail?1:0);
        editor.commit();

    }

    /**
     * Opens and closes a cursor on each call, and returns true when getCountry finds no row.
     */
    public boolean isError() {
		Cursor res = mydb.getCountry();
		if (res != null) res.close();
		return  res == null;
	}

    /**
     * True only when no country row remains and no failed country is stored.
     */
    public boolean isEnd() {
        return  isError() && mydb.getFail() == -1 ;
    }

	public int getDificultad() {
		return _dificultad;
	}

	public void setDificultad(int dificultad_) {
		_dificultad = dificultad_;
	}


	public Pregunta obtenerPregunta() {

        SharedPreferences preferencias = _a.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);

        String img = mydb.getImgCountry(_last_id);
        String bandera = null;
        // A "lang" value containing "en" wins over "es". With neither, or with no "lang" key, the
        // answer text is null.
        if(preferencias.contains("lang") && preferencias.getString("lang", null).contains("en"))
            bandera =  mydb.getCountryEN(_last_id);
        else if (preferencias.contains("lang") && preferencias.getString("lang", null).contains("es"))
            bandera =  mydb.getCountryES(_last_id);
        return new Pregunta( img, _last_id, bandera, 0);
	}

    public boolean deleteFail(){
        int idFail =  mydb.getFailID();
        return mydb.deleteFail(idFail);
    }

    /**
     * Adds _last_id to the failures at most once, and an id that is already stored counts as
     * success.
     */
    public boolean insertFail(){

        if(!mydb.exitsFail(_last_id))
            return mydb.insertFail(_last_id);

        return true;
    }

    public boolean countryRight(int id_, int value_){

        return mydb.updateCountry(id_,value_);
    }


	public class Pregunta {

        private String _imagen;
		private int _Id;
		private String _respuesta;
		private int _porcentaje = 0;

		public Pregunta(String imagen_, int Id_, String respuesta_,
				int porcentaje_) {
            this._imagen = imagen_;
			this._Id = Id_;
			this._respuesta = respuesta_;
			this._porcentaje = porcentaje_;
		}

        public String getImagen() {
			return _imagen;
		}

		public int getId() {
			return _Id;
		}

		public String getRespuesta() {
			return _respuesta;
		}

		public int getPorcentaje() {
			return _porcentaje;
		}
	}


}
