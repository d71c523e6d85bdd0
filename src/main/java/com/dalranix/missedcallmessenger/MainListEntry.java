/*
 * Plain holder for one row of a menu list: a main line, a sub line and an image resource id, each
 * set through setters after construction.
 */
package com.dalranix.missedcallmessenger;

class MainListEntry {
    private String mainMenu = "";
    private String subMenu = "";
    private int image = 0;

    MainListEntry() {
        super();
    }

    String getMainMenu(){
        return mainMenu;
    }

    void setMainMenu(String mainMenu){
        this.mainMenu = mainMenu;
    }

    String getSubMenu(){
        return subMenu;
    }

    void setSubMenu(String subMenu){
        this.subMenu = subMenu;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
