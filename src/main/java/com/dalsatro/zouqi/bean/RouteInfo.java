/*
 * An empty class: it declares no fields or methods, only the implicit constructor.
 */
package com.dalsatro.zouqi.bean;

public class RouteInfo {
}
