/*
 * Carries one badge's display data as six strings and two ints, filled through setters since only
 * the default constructor exists. Until set, the strings are null and level and count are 0, and
 * no method checks or relates one value to another.
 */
package com.talvaria.android.vulcan.dataobjects;

public class BadgeInfo{

    /**
     * Strings hold text and link values exactly as given; nothing here validates a URL or colour
     * format.
     */
    String title,
            description,
            imageUrl,
            iconUrl,
            colour,
            category;
    /**
     * Level and count are separate ints; setting one leaves the other unchanged.
     */
    int level,
            count;

    public int getLevel(){
        return level;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public String getTitle(){
        return title;
    }

    public void setCount(int count){
        this.count = count;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public int getCount(){
        return count;
    }

    public void setIconUrl(String iconUrl){
        this.iconUrl = iconUrl;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public void setColour(String colour){
        this.colour = colour;
    }

    public String getIconUrl(){
        return iconUrl;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public String getColour(){
        return colour;
    }

    public String getCategory(){
        return category;
    }

}
