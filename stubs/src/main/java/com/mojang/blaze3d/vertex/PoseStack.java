// Stand-in for blaze3d's PoseStack: a stack of translate-and-scale transforms (no matrices are
// needed without a renderer).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[] {0, 0, 0, 1, 1, 1});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        if (poses.size() == 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        double[] pose = poses.peek();
        pose[0] += x * pose[3];
        pose[1] += y * pose[4];
        pose[2] += z * pose[5];
    }

    public void scale(float x, float y, float z) {
        double[] pose = poses.peek();
        pose[3] *= x;
        pose[4] *= y;
        pose[5] *= z;
    }

    /** Where a point given in the current pose lands: x, y, z. */
    public double[] transform(double x, double y, double z) {
        double[] pose = poses.peek();
        return new double[] {pose[0] + x * pose[3], pose[1] + y * pose[4], pose[2] + z * pose[5]};
    }
}
