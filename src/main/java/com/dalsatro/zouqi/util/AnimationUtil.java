/*
 * Global pair of animation resource values. setLayout stores them, and clear resets both to 0.
 */
package com.dalsatro.zouqi.util;

public class AnimationUtil {
    public static int ANIM_IN = 0;
    public static int ANIM_OUT = 0;

    public static void setLayout(int In, int Out){
        ANIM_IN = In;
        ANIM_OUT = Out;
    }

    public static void clear(){
        ANIM_IN = 0;
        ANIM_OUT = 0;
    }
}
