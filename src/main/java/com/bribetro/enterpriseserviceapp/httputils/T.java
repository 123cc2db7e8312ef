/*
 * Shows a short toast from the application context, so no activity is needed; the Object form
 * calls toString and needs a non-null argument.
 */
package com.bribetro.enterpriseserviceapp.httputils;

import android.widget.Toast;

import com.bribetro.enterpriseserviceapp.MainApp;

/**Toast工具
 */
public class T {
    public static void show(String text){
        Toast.makeText(MainApp.theApp,text,Toast.LENGTH_SHORT).show();
    }
    public static void show(Integer text){
        Toast.makeText(MainApp.theApp,String.valueOf(text),Toast.LENGTH_SHORT).show();
    }

    public static void show(Object text) {
        Toast.makeText(MainApp.theApp,text.toString(),Toast.LENGTH_SHORT).show();
    }
}
