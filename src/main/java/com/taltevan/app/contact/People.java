/*
 * Holds one contact entry: a name and data as styled text, plus an optional picture, a numeric id
 * and a send-failed flag. Equality and hashing depend only on the name and data text.
 */
package com.taltevan.app.contact;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class People {
    private Spanned name;
    private Spanned data;
    private boolean sendFailed;
    private String picture;
    private int id;


    public People(int id, Spanned name, Spanned data, String picture) {
        this.id = id;
        this.name = name;
        this.data = data;
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Spanned getName() {
        return name;
    }

    public void setName(Spanned name) {
        this.name = name;
    }

    public Spanned getData() {
        return data;
    }

    /**
     * Accepts only a SpannableStringBuilder, although the field and getter use the wider Spanned
     * type.
     */
    public void setData(SpannableStringBuilder data) {
        this.data = data;
    }

    public boolean isSendFailed() {
        return sendFailed;
    }

    public void setSendFailed(boolean sendFailed) {
        this.sendFailed = sendFailed;
    }

    /**
     * Creates a new People
     */
    protected People(SpannableStringBuilder n, SpannableStringBuilder d) {
        // Delegates with a null picture, and the id stays 0.
        this(n, d, null);
    }

    public People(String n, String d) {
        this(new SpannableString(n), new SpannableStringBuilder(d), null);
    }

    /**
     * Name becomes an empty styled string, which keeps equals and hashCode free of a null name.
     */
    public People(Spanned data) {
        this.data = data;
        this.name = new SpannableString("");
    }

    public People(Spanned name, SpannableStringBuilder data, String picture) {
        this.name = name;
        this.data = data;
        this.picture = picture;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        People contact = (People) o;

        // The id, picture and send-failed flag are ignored, so entries with matching text compare
        // equal.
        return data.equals(contact.data) && name.equals(contact.name);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals uses, with a multiplier of 31. Keep the two in step
        // when changing either.
        int result = name.hashCode();
        result = 31 * result + data.hashCode();
        return result;
    }

}
