// Stand-in for the AMap search SDK's walk path: its steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends Path {
    private List<WalkStep> steps = new ArrayList<>();

    public List<WalkStep> getSteps() {
        return steps;
    }

    public void setSteps(List<WalkStep> steps) {
        this.steps = steps;
    }
}
