// Stand-in for the Baidu map SDK's MKAddrInfo: the result type of a address search, which the stand-in MKSearch never runs.
package com.baidu.mapapi;

public class MKAddrInfo {
}
