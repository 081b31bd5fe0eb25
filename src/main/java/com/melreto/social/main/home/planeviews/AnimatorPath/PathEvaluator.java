/*
 * Computes the point reached at a given animation fraction along one path segment. The segment
 * type and control points come from endValue, and only the start coordinates come from startValue.
 * It handles cubic and quadratic Bézier curves, straight lines and an instant jump, and returns a
 * fresh point made by PathPoint.moveTo.
 */
package com.melreto.social.main.home.planeviews.AnimatorPath;

import android.animation.TypeEvaluator;

/**
 *
 * 路径评估器，用于计算path动画中某个时间点的pathPoint
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {
    @Override
    public PathPoint evaluate(float fraction, PathPoint startValue, PathPoint endValue) {
        float x, y;
        final float t = fraction;
        float oneMinusT = 1.0f - t;
        // 3: 三阶贝塞尔曲线, 2: 二阶贝塞尔曲线, 1: 直线, 其他: 直接移动到终点
        if (endValue.mOperation == 3) {
            // Cubic Bézier weights: at t = 0.5 the start, the two control points and the end are
            // weighted 0.125, 0.375, 0.375 and 0.125, which sum to 1.
            x = (oneMinusT * oneMinusT * oneMinusT * (startValue.mX))
                    + (3 * oneMinusT * oneMinusT * t * (endValue.mContorl0X))
                    + (3 * oneMinusT * t * t * (endValue.mContorl1X))
                    + (t * t * t * (endValue.mX));
            y = (oneMinusT * oneMinusT * oneMinusT * (startValue.mY))
                    + (3 * oneMinusT * oneMinusT * t * (endValue.mContorl0Y))
                    + (3 * oneMinusT * t * t * (endValue.mContorl1Y))
                    + (t * t * t * (endValue.mY));
        } else if(endValue.mOperation == 2){
            // Quadratic Bézier uses one control point; at t = 0.5 the weights are 0.25, 0.5 and
            // 0.25.
            x = (oneMinusT * oneMinusT * startValue.mX)
                    + (2 * oneMinusT * t * endValue.mContorl0X)
                    + (t * t * endValue.mX);
            y = (oneMinusT * oneMinusT * startValue.mY)
                    + (2 * oneMinusT * t * endValue.mContorl0Y)
                    + (t * t * endValue.mY);
        } else if(endValue.mOperation == 1){
            x = startValue.mX + ((endValue.mX-startValue.mX) * t);
            y = startValue.mY + ((endValue.mY-startValue.mY) * t);
        } else {
            // Any other operation code puts the point at the segment end for every fraction.
            x = endValue.mX;
            y = endValue.mY;
        }
        return PathPoint.moveTo(x, y);
    }
}
