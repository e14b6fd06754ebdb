/*
 * Maps an integer condition code onto this program's condition numbers with one static method that
 * checks inclusive ranges in turn and keeps no state; codes that no branch covers come back as
 * 3200.
 */
package com.peltera.watchface.mechanigears.weather.OpenWeather;

public class ConvertCondition {

    //Convert OpenWeather condition code to a weather condition code, 3200 if unknown
    public static int ConvertConditionResult(int code){

        // 3200 stays for every code in the gaps between ranges, e.g. 505 to 510, 613, 614 and 623
        // to 700, and for anything below 200 or above 962.
        int result = 3200;

        //Thunderstorm
        if(code >= 200 && code <= 232){
            result = 4;
        }
        //Drizzle
        else if(code >= 300 && code <= 321){
            result = 9;
        }
        //Rain
        else if(code >= 500 && code <= 501){
            result = 11;
        }else if(code >= 502 && code <= 504){
            result = 12;
        }else if(code == 511){
            result = 10;
        }else if(code >= 520 && code <= 521){
            // Codes 520 and 521 give the same 11 as 500 and 501, while 522 to 531 share 12 with
            // 502 to 504.
            result = 11;
        }else if(code >= 522 && code <= 531){
            result = 12;
        }
        //Snow
        else if (code == 600){
            result = 14;
        }else if(code == 601){
            result = 16;
        }else if (code == 602){
            result = 41;
        }else if(code >= 611 && code <= 612){
            result = 8;
        }else if(code >= 615 && code <= 620){
            result = 5;
        }else if(code >= 621 && code <= 622){
            result = 10;
        }
        //Atmosphere
        else if(code >= 701 && code <= 771){
            result = 15;   //Mist, Smoke, Dust, etc..
        }else if(code == 781){
            result = 2;  //Tornado
        }
        //Clear
        else if (code == 800){
            result = 32;
        }
        //Clouds
        else if (code >= 801 && code <= 804){
            result = 44;
        }
        //Extreme
        else if (code >= 900 && code <= 902){
            result = 2; //Tornado, Tropical storm, Hurricane
        }else if(code == 903){
            result = 25; //Cold
        }else if (code == 904){
            result = 36; //Hot
        }else if (code == 905){
            result = 24; //Windy
        }else if (code == 906){
            result = 17; //hail
        }
        //Additional
        else if (code == 951){
            result = 44;
        }else if (code >= 952 && code <= 955){
            result = 20;
        }else if (code == 956){
            result = 24;
        }else if (code >= 957 && code <= 959){
            // 956 and 957 to 959 are separate branches that both give 24.
            result = 24;
        }else if (code == 960){
            result = 37;
        }else if (code == 961 || code == 962){
            result = 2;
        }

        return result;
    }
}
