/*
 * A test case whose one test only prints a separator line and asserts nothing.
 */
package com.dalsatro.zouqi.test;

import android.test.AndroidTestCase;

public class QiniuUploadTest extends AndroidTestCase{
    public void test1(){
        System.out.println("0=----------------------");

    }
}
