// Stand-in for the Baidu map SDK's MKWalkingRouteResult: the result type of a walking route search, which the stand-in MKSearch never runs.
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
