// Stand-in for MPAndroidChart 3.1.0 com.github.mikephil.charting.components.Description (not drawn here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
