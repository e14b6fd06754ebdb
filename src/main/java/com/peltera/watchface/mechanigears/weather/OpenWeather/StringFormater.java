/*
 * Turns a phrase into title case, e.g. "light RAIN" becomes "Light Rain".
 */
package com.peltera.watchface.mechanigears.weather.OpenWeather;

public class StringFormater {

    //Capitalize each word in a string and lowercase the rest
    public static String capitalize(String s){
        String s2[] = s.split(" +");
        StringBuilder result = new StringBuilder();
        // split drops trailing spaces, but leading spaces leave an empty first element, so the
        // whole result is empty, e.g. " rain" gives "".
        if(s2[0].length()>0){

            result.append(Character.toUpperCase(s2[0].charAt(0))).append(s2[0].subSequence(1, s2[0].length()).toString().toLowerCase());
            for(int i=1;i<s2.length;i++){
                result.append(" ").append(Character.toUpperCase(s2[i].charAt(0))).append(s2[i].subSequence(1, s2[i].length()).toString().toLowerCase());
            }
        }
        return result.toString();
    }
}
