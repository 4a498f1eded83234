// Stand-in for the share SDK's share record, handed to share listeners (null here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
