/*
 * The constructor is private, so moveTo is the only way in. It records operation 0 and the point,
 * and leaves both control points at 0f.
 */
package com.melreto.social.main.home.planeviews.AnimatorPath;

/**
 * 路径上的一个点: 终点坐标, 控制点和到达它的操作 (3: 三阶贝塞尔曲线, 2: 二阶贝塞尔曲线, 1: 直线, 0: 移动)
 */
public class PathPoint {

    public float mX, mY;
    public float mContorl0X, mContorl0Y;
    public float mContorl1X, mContorl1Y;
    public int mOperation;

    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(0, x, y);
    }
}
