/*
 * Holds one parsed entry: word, sound, content text and image path.
 */
package com.jaltara.bbixx;

public class zwqWord  {
    String   m_pContent;
    public   String   m_pSound;
    String   m_pImgUrl;
    String   m_pWord;
}
