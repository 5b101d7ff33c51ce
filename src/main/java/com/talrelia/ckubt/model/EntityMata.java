/*
 * Serializable holder for a metric name and its Double value, both null until set; Jackson skips
 * unknown JSON properties when reading it.
 */
package com.talrelia.ckubt.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityMata implements Serializable {
    private Double logValue;
    private String metric;

    public Double getLogValue() {
        return logValue;
    }

    public String getMetric() {
        return metric;
    }

    public void setLogValue(Double logValue) {
        this.logValue = logValue;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }
}
