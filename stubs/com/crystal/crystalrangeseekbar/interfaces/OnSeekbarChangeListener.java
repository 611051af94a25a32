// Stand-in for com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener (Crystal Range
// Seekbar library).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
