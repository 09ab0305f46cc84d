// Stand-in for the Baidu map SDK's MKTransitRouteResult: the result type of a transit route search, which the stand-in MKSearch never runs.
package com.baidu.mapapi;

public class MKTransitRouteResult {
}
