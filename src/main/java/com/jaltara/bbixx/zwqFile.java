/*
 * Parses a text asset under txt/ into a list of zwqWord entries, each closed by the first line
 * that contains "end". Lines build up in strWord until that line appears. subStringBetween then
 * cuts out the word, sound, content and an optional group name, and the buffer is cleared. A group
 * name stays in force for later entries until another one appears. Each image path is built from
 * the group and the entry's position in the whole list.
 */
package com.jaltara.bbixx;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class zwqFile{

    static   String  pBgnGroup = "@";
    static   String  pEndGroup = "#";
    static   String  pBgnWord  = "bgn";
    static   String  pBgnSound = "<";
    static   String  pEndSound = ">";
    static   String  pBgnContent = ":";
    static   String  pEndContent = "end";


    public  static ArrayList getWordsFromFile(String pFileName, Context context){
        ArrayList<zwqWord> list = new ArrayList<zwqWord>();
        String strWord = "" ;
        AssetManager assetManager = context.getAssets();
        InputStream iS = null;
        try {
            iS = assetManager.open("txt/" + pFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String temp = null;

        BufferedReader reader = new BufferedReader(new InputStreamReader(iS));
        String pGroup = "";
        try {
            while ( (temp = reader.readLine()) != null){
                  strWord +=temp;
                  strWord += "\n";

                if(temp.indexOf(pEndContent) != -1) {
                    //结束
                    zwqWord pNewWord = new zwqWord();
                    pNewWord.m_pWord = subStringBetween(pBgnWord, pBgnSound, strWord);
                    pNewWord.m_pSound = subStringBetween(pBgnSound, pEndSound, strWord);
                    pNewWord.m_pContent = subStringBetween(pBgnContent, pEndContent, strWord);

                    // An entry without both "@" and "#" yields null, so it keeps the previous
                    // group.
                    String pCurGroup = subStringBetween(pBgnGroup, pEndGroup, strWord);
                    if(pCurGroup != null){
                        pGroup = pCurGroup;
                    }

                    int n = list.size();
                    // For example, the third entry overall in group "animal" gets "animal/2.jpg".
                    pNewWord.m_pImgUrl = pGroup+"/"+n+".jpg" ;
                    list.add(pNewWord);
                    strWord = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return list;
    }




    /**
     * Returns the text between the first occurrence of strBgn and the first occurrence of strEnd,
     * or null if either is absent. For example, in "bgn apple<ap>:a fruit end" the pair "<" and
     * ">" finds indexes 9 and 12 and returns "ap", and the pair "bgn" and "<" returns " apple".
     */
    public  static   String subStringBetween(String strBgn,String strEnd,String strOrign){
        String  pStrRet = null;
        if(strOrign != null){
            int nBgn = 0;
            int nEnd = strOrign.length();

            if(strBgn != null && strEnd != null){
                nBgn = strOrign.indexOf(strBgn);
                nEnd = strOrign.indexOf(strEnd);
            }else if ( strBgn!=null ){
                nBgn = strOrign.indexOf(strBgn);
                nEnd = strOrign.length();
            }else if ((strEnd!=null)){
                nBgn = 0;
                nEnd = strOrign.indexOf(strEnd);
            }

            if ( nBgn != -1 && nEnd != -1) {
                pStrRet = strOrign.substring(nBgn + strBgn.length(), nEnd);
            }
        }
        return  pStrRet;
    }
}
