// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
