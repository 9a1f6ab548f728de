/*
 * Holds up to eight strings for one text entry, keyed by code, with title and summary as the main
 * text. Three constructors set none, three or all eight fields; any field not passed stays null
 * until its setter runs, and no getter substitutes a default.
 */
package com.talvaria.android.vulcan.dataobjects;

public class TextRecord{


    String code, title, summary, detail, notes, label, image, link;

    public TextRecord(){
    }

    /**
     * Sets only code, title and summary; detail, notes, label, image and link stay null.
     */
    public TextRecord(String code, String title, String summary){
        this.code = code; this.title = title; this.summary = summary;
    }

    /**
     * Arguments must follow this order, code through link, since all eight are strings and a swap
     * would not be caught at compile time.
     */
    public TextRecord(String code, String title, String summary, String detail, String notes, String label,
                      String image, String link){
        this.code= code; this.title = title; this.summary = summary; this.detail = detail; this.notes = notes;
        this.label = label; this.image = image; this.link = link;
    }

    public String getCode(){
        return this.code;
    }

    public void setCode(String code){
        this.code = code;
    }

    public String getTitle(){
        return this.title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getSummary(){
        return this.summary;
    }

    public void setSummary(String summary){
        this.summary = summary;
    }

    public String getDetail(){
        return this.detail;
    }

    public void setDetail(String detail){
        this.detail = detail;
    }

    public String getNotes(){
        return this.notes;
    }

    public void setNotes(String notes){
        this.notes = notes;
    }

    public String getLabel(){
        return this.label;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public String getImage(){
        return this.image;
    }

    public void setImage(String image){
        this.image = image;
    }

    public String getLink(){
        return this.link;
    }

    public void setLink(String link){
        this.link = link;
    }
}
