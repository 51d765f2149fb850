package in.srain.cube.views.ptr.indicator;

/**
 * Stand-in for ultra-ptr's pull indicator (served only as an AAR). The stand-in PtrFrameLayout
 * is never pulled, so the header is always at 0 % of its height.
 */
public class PtrIndicator {
    public float getCurrentPercent() {
        return 0f;
    }
}
