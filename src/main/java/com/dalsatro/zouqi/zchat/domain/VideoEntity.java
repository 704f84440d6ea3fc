/*
 * Plain data holder for a video record, with public mutable fields and no methods or checks.
 */
package com.dalsatro.zouqi.zchat.domain;

public class VideoEntity {

    public int ID;
    public String title;
    public int size;
    public int duration;
    public String filePath;
}
