package com.cytavel.apm.matrix.bean;

/**
 * Launch phase timestamps in milliseconds. Boxed Long, so a phase not yet reached reads null
 * rather than 0.
 */
public class LaunchInfo {

    public Long applicationBeginMillis;//app onCreate阶段：开始时间
    public Long applicationEndMillis;//app onCreate阶段：结束时间
    public Long firstActivityCreateMillis;//首页onCreate阶段：开始时间
    public Long firstActivityEndMillis;//首页onCreate阶段：结束时间
    public Long launchEndMillis;//首页渲染完成阶段：结束时间
}
