/*
 * Builds one ListPOCO per item while a SAX parser streams an RSS document. startElement opens an
 * entry and clears the text buffer, characters fills the buffer, and endElement copies the trimmed
 * text into the field chosen by the closing tag. getEntries is read after parsing ends, and the
 * entries come in document order.
 */
package com.obvotix.mehmet.worldpress;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

// RSS akışının SAX işleyicisi: her <item> bir ListPOCO olur, kanalın kendi başlığı alınmaz
public class EntryHandler extends DefaultHandler {
    private final List<ListPOCO> entries = new ArrayList<ListPOCO>();
    /**
     * Characters can arrive in several chunks, so the text is appended. The buffer is cleared at
     * each start tag, so at an end tag it holds only the text since the last opening tag.
     */
    private final StringBuilder metin = new StringBuilder();
    private ListPOCO entry;

    public List<ListPOCO> getEntries() {
        return entries;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        metin.setLength(0);
        if (qName.equals("item")) {
            entry = new ListPOCO();
        } else if (entry != null && (qName.equals("media:content") || qName.equals("enclosure"))) {
            // Matched by qualified name, so the media prefix must appear literally. When an item
            // has both tags, the later url wins.
            entry.URL = attributes.getValue("url");
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        metin.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (entry == null) {
            return;
        }
        String deger = metin.toString().trim();
        switch (qName) {
            case "item":
                entries.add(entry);
                entry = null;
                break;
            case "title":
                entry.Title = deger;
                break;
            case "link":
                entry.EntryLink = deger;
                break;
            case "description":
                entry.Spot = deger;
                break;
            case "pubDate":
                entry.Date = deger;
                break;
        }
    }
}
