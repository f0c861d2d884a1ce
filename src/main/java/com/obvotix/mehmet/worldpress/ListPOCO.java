/*
 * Plain holder for one feed entry's title, links, spot text and date, all as public mutable
 * strings.
 */
package com.obvotix.mehmet.worldpress;

public class ListPOCO{
    public String Title;
    public String EntryLink;
    public String URL;
    public String Spot;
    public String Date;
}
