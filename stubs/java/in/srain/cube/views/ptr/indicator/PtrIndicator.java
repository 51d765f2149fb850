package in.srain.cube.views.ptr.indicator;

/**
 * Stand-in for ultra-ptr's pull indicator (served only as an AAR): how far the header is pulled,
 * as a share of its height.
 */
public class PtrIndicator {
    private int currentPos;
    private int headerHeight;

    public void setPosition(int currentPos, int headerHeight) {
        this.currentPos = currentPos;
        this.headerHeight = headerHeight;
    }

    public float getCurrentPercent() {
        return headerHeight == 0 ? 0 : currentPos * 1f / headerHeight;
    }
}
