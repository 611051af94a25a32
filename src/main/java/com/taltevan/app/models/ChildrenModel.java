/*
 * Holds a child count and a list of the children's ages for a search, comparing two instances by
 * both values. MIN and MAX give the bounds the rest of the program can check ages or counts
 * against.
 */
package com.taltevan.app.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildrenModel implements Serializable  {
    /**
     * Not referenced inside this class, so neither the count nor the ages are checked against
     * these bounds here.
     */
    public static final int MIN = 1;
    public static final int MAX = 17;
    private int children;
    private List<Integer> ageOfChild;
    /**
     * Leaves ageOfChild null, unlike the counted constructor, which starts it as an empty list.
     */
    public ChildrenModel(){}
    public ChildrenModel(int children){
        this.children = children;
        ageOfChild = new ArrayList<>();
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public List<Integer> getAgeOfChild() {
        return ageOfChild;
    }

    public void setAgeOfChild(List<Integer> ageOfChild) {
        this.ageOfChild = ageOfChild;
    }

    @Override
    public String toString() {
        return "{" +
                "children=" + children +
                ", ageOfChild=" + ageOfChild +
                '}';
    }




    /**
     * Two instances are equal when the counts match and the age lists match element by element in
     * order, for example 2 children with ages [5, 8] against [8, 5] gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChildrenModel that = (ChildrenModel) o;

        if (children != that.children) return false;
        // Two null age lists count as equal, while a null list and an empty list do not.
        return ageOfChild != null ? ageOfChild.equals(that.ageOfChild) : that.ageOfChild == null;
    }


}
