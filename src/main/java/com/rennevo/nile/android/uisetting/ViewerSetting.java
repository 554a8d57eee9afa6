package com.rennevo.nile.android.uisetting;

/**
 * Filled from color.xml; both values are color strings passed to ColorUtils.getColor.
 */
public class ViewerSetting
{
    private String subicon;
    private String titlebar;
    /**
     * @return the subicon
     */
    public String getSubicon()
    {
        return subicon;
    }
    /**
     * @param subicon the subicon to set
     */
    public void setSubicon( String subicon )
    {
        this.subicon = subicon;
    }
    /**
     * @return the titlebar
     */
    public String getTitlebar()
    {
        return titlebar;
    }
    /**
     * @param titlebar the titlebar to set
     */
    public void setTitlebar( String titlebar )
    {
        this.titlebar = titlebar;
    }


}
