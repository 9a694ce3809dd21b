// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry here serves: a small working
// replacement with only the members the app calls. The shape a highlighted view is shown in.
package com.app.hubert.guide.model;

public class HighLight {
    public enum Shape {ROUND_RECTANGLE}
}
