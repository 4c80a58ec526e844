package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * Schedules of a classroom module. requestScheduleDetailsForRegistered is null until the user
 * has a schedule assigned; until then requestScheduleDetailsList holds the schedules on offer.
 */
public class ModelILTSchedule {

    private ModelRequestScheduleDetailsForRegistered requestScheduleDetailsForRegistered;

    private List<ModelRequestScheduleDetails> requestScheduleDetailsList;

    public ModelRequestScheduleDetailsForRegistered getRequestScheduleDetailsForRegistered() {
        return requestScheduleDetailsForRegistered;
    }

    public List<ModelRequestScheduleDetails> getRequestScheduleDetailsList() {
        return requestScheduleDetailsList;
    }
}
