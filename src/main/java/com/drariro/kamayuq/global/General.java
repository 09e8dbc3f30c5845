/*
 * Static helpers shared by screens: adding a fragment, showing or clearing input errors, toggling
 * view visibility, filling and searching spinners, converting between dates and strings, and
 * parsing numeric text with an empty-string default. They keep no state apart from a logging tag.
 * Parsing and formatting use two different date patterns, so strings from stringToDate's input
 * side and dateToString's output side are not interchangeable.
 */
package com.drariro.kamayuq.global;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drariro.kamayuq.model.NivelAfectacion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class General {

    private static final String TAG = General.class.getSimpleName();

    /**
     * Adds the fragment into the given container view and commits at once; the tag is what the
     * fragment manager uses to find it later.
     */
    public static void addFragment(AppCompatActivity appCompatActivity, Fragment fragment, int container, String tag){
        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(container, fragment, tag);
        transaction.commit();
    }

    /**
     * Any non-empty text passes, including whitespace only. On success the error is cleared and
     * the error area disabled; on failure only the message is set.
     */
    public static boolean validText(EditText editText , TextInputLayout textInputLayout, String mensaje){
        if(!editText.getText().toString().isEmpty()){
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            return true;
        }
        else{
            textInputLayout.setError(mensaje);
            return false;
        }
    }

    /**
     * Checks length only: 8 or more characters passes, and the content is not inspected.
     */
    public static boolean validPassword(EditText editText , TextInputLayout textInputLayout, String mensaje){
        if(editText.getText().toString().length()>=8){
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            return true;
        }
        else{
            textInputLayout.setError(mensaje);
            return false;
        }
    }

    /**
     * The view must be a TextView or this cast throws; a value of 0 counts as unset, so the
     * message is written into the view and shown, while any other value clears and hides it.
     */
    public static boolean validInt(int value , View view, String mensaje){
        if(value!=0){
            ((TextView)view).setText(null);
            General.ocultar(view);
            return true;
        }
        else{
            ((TextView)view).setText(mensaje);
            General.mostrar(view);
            return false;
        }
    }

    /**
     * Only a GONE view is made visible; a view that is INVISIBLE stays as it is.
     */
    public static void mostrar(View view){
        if(view.getVisibility()== View.GONE)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * Only a VISIBLE view becomes GONE; INVISIBLE views are left unchanged.
     */
    public static void ocultar(View view){
        if(view.getVisibility()==View.VISIBLE)
            view.setVisibility(View.GONE);
    }

    /**
     * Compares each item's toString ignoring case and keeps the last matching index because the
     * loop does not stop early. When nothing matches it returns 0, the same as a match on the
     * first item.
     */
    public static int itemPosition(Spinner spinner, String valor){

        int posicion=0;

        for(int i = 0; i<spinner.getCount(); i++)
        {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(valor))
                posicion=i;
        }
        return posicion;
    }

    /**
     * Only the map values become spinner entries, in the map's iteration order; keys are dropped,
     * so a caller must map a chosen position back to its key using that same order.
     */
    public static void llenarSpinner(Context context, Spinner spinner,Map<String,String> map){
        List<String> mNames = new ArrayList<String>();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?,?> pair = (Map.Entry)it.next();
            mNames.add((String) pair.getValue());
        }
        ArrayAdapter<String> mStringAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mNames);
        spinner.setAdapter(mStringAdapter);
    }

    /**
     * Builds a new list on each call, ordered from Muy Alta down to Baja, with two short codes per
     * level.
     */
    public static List<NivelAfectacion> nivelesAfectacion(){
        List<NivelAfectacion> niveles = new ArrayList<NivelAfectacion>();
        niveles.add(new NivelAfectacion("AMA","VMA","Muy Alta"));
        niveles.add(new NivelAfectacion("AA","VA","Alta"));
        niveles.add(new NivelAfectacion("AM","VM","Media"));
        niveles.add(new NivelAfectacion("AB","VB","Baja"));
        return niveles;
    }

    /**
     * Parses with the pattern dd/MM/yyyy; on a ParseException it logs and returns null, so callers
     * must check for null.
     */
    public static Date stringToDate(String string){
        Date date = null;
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        try {
            date = sdf.parse(string);
        } catch (ParseException e) {
            Log.d(TAG, "Error: "+e.getMessage());
        }
        return date;
    }

    /**
     * Formats as yyyy-MM-dd; any exception, such as one from a null date, is logged and an empty
     * string returned.
     */
    public static String dateToString(Date date){
        String string_date = "";
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        try{
            string_date = sdf.format(date);
        }catch (Exception e){
            Log.d(TAG, "Error: "+e.getMessage());
        }
        return string_date;
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1; the result uses dd/MM/yyyy, the same pattern
     * stringToDate parses.
     */
    public static String currentDate(){
        final Calendar c = Calendar.getInstance();
        String mDia = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
        String mMes = String.format("%02d", c.get(Calendar.MONTH) + 1);
        String mAnho = String.format("%04d", c.get(Calendar.YEAR));
        return (mDia + "/" + mMes + "/" + mAnho);
    }

    /**
     * Empty text yields 0; non-numeric text still throws NumberFormatException, and a null value
     * fails on isEmpty.
     */
    public static int getInt(String value){
        if(!value.isEmpty())
            return  Integer.parseInt(value);
        else
            return 0;
    }

    public static double getDouble(String value){
        if(!value.isEmpty())
            return  Double.parseDouble(value);
        else
            return 0;
    }

    /**
     * Returns the text unchanged unless empty, in which case it substitutes the string 0.0.
     */
    public static String getStrDouble(String value){
        if(!value.isEmpty())
            return  value;
        else
            return "0.0";
    }

    /**
     * Builds a format such as %.2f from the decimal count, so "3.14159" with 2 gives "3.14" in the
     * default locale's decimal separator; empty input returns an empty string.
     */
    public static String formatDecimalNumber(String number, int decimal){
        if(!number.isEmpty()){
            double valor = Double.parseDouble(number);
            String format = "%."+decimal+"f";
            return String.format(format, valor);
        }
        else
            return "";
    }
}
