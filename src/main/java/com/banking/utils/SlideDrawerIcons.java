/*
 * Holds one drawer cell: the normal and pressed icon resources, a text resource and a position
 * used for ordering. compareTo sorts by position alone. The three-argument constructor reuses one
 * icon for both states, and the two-argument one leaves both icon ids at the int default of 0.
 */
package com.banking.utils;

public class SlideDrawerIcons implements Comparable<SlideDrawerIcons>
{
    public int mIntIconId;
    
    public int mIntPressIconId;

    public int mIntDisplayTextId;
    
    public int mIntPortraitPosition;

    public SlideDrawerIcons(int aIntIconId, int aIntPressIconId, int aIntDisplayTextId, int aIntPortraitPosition)
    {
        mIntIconId = aIntIconId;
        mIntPressIconId = aIntPressIconId;
        mIntDisplayTextId = aIntDisplayTextId;
        mIntPortraitPosition = aIntPortraitPosition;
    }

    public SlideDrawerIcons(int aIntIconId, int aIntDisplayTextId, int aIntPortraitPosition)
    {
        mIntIconId = aIntIconId;
        mIntPressIconId = aIntIconId;
        mIntDisplayTextId = aIntDisplayTextId;
        mIntPortraitPosition = aIntPortraitPosition;
    }

    public SlideDrawerIcons(int aIntDisplayTextId, int aIntPortraitPosition)
    {
        mIntDisplayTextId = aIntDisplayTextId;
        mIntPortraitPosition = aIntPortraitPosition;
    }

    @Override
    public int compareTo(SlideDrawerIcons another)
    {
        // Returns -1, 0 or 1 by position, so equal positions tie, and NO_ITEM at -1 sorts before
        // every icon with a positive position.
        return this.mIntPortraitPosition < another.mIntPortraitPosition ? -1
                : (this.mIntPortraitPosition == another.mIntPortraitPosition ? 0 : 1);
    }

}
