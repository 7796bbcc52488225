package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

import app.navigation.actions.ResourceIds

/**
 * Arguments are positional, so each constant must keep this order. The texts and mg/dL bounds
 * mirror the limits in BloodSugar.getStatusByMGDL and getStatusByPercentage, so change both
 * together.
 */
enum class BloodSugarStatus(
    val titleId: Int,
    val color: Long,
    val indicatorColor: Long,
    val recommendationId: Int,

    val hba1cText: String,

    val fpgPreMealText: String,
    val fpgPostMealText: String,

    val ogttText: String,

    val hba1cBoundInMgdL: Float,
    val fpgPreMealBoundInMgdL: Float,
    val fpgPostMealBoundInMgdL: Float,
    val ogttBoundInMgdL: Float,
    val boundPrefix: String = "<"
) {
    /**
     * The hba1c bound of 62 is 3.8% passed through convertPercentageToMGDL (3.8 × 28.7 − 46.7 ≈
     * 62.36); Normal's 117 comes from 5.7% the same way.
     */
    Low(
        /* title */
        ResourceIds.statusLowTitle,
        /* color */
        0xff467aff,
        /* indicatorColor */
        0xff5bd6fd,
        /* recommendationId */
        ResourceIds.statusLowRecommendation,
        /* hba1c */
        "<3.8%",
        /* pre meal */
        "<70",
        /* post meal */
        "<100",
        /* ogtt */
        "<70",
        /* hba1c in mgdl */
        62f,
        /* pre meal in mgdl */
        70f,
        /* post meal in mgdl */
        100f,
        /* ogtt in mgdl */
        70f,
        /* mgdl prefix */
        "<",
    ),

    Normal(
        /* title */
        ResourceIds.statusNormalTitle,
        /* color */
        0xff00b578,
        /* indicatorColor */
        0xff01d87d,

        /* recommendationId */
        ResourceIds.statusNormalRecommendation,
        /* hba1c */
        "<5.7%",
        /* pre meal */
        "<100",
        /* post meal */
        "<120",
        /* ogtt */
        "<140",
        /* hba1c in mgdl */
        117f,
        /* pre meal in mgdl */
        100f,
        /* post meal in mgdl */
        120f,
        /* ogtt in mgdl */
        140f,
        /* mgdl prefix */
        "<",
    ),

    /**
     * The unlabelled last argument is boundPrefix, "≤", since these bounds are the highest
     * PreDiabetes values.
     */
    PreDiabetes(
        /* title */
        ResourceIds.statusPreDiabetesTitle,
        /* color */
        0xffff8f1f,
        /* indicatorColor */
        0xffffa851,
        /* recommendationId */
        ResourceIds.statusPreDiabetesRecommendation,

        /* hba1c */
        "5.7-6.4%",
        /* pre meal */
        "100-125",
        /* post meal */
        "120-140",
        /* ogtt */
        "140-199",
        /* hba1c in mgdl */
        137f,
        /* pre meal in mgdl */
        125f,
        /* post meal in mgdl */
        140f,
        /* ogtt in mgdl */
        199f,

        "≤",
    ),

    /**
     * Reuses the PreDiabetes bounds with a ">" prefix: Diabetes is everything above the
     * PreDiabetes upper limit, not a limit of its own.
     */
    Diabetes(
        /* title */
        ResourceIds.statusDiabetesTitle,
        /* color */
        0xfffd0014,
        /* indicatorColor */
        0xffff6259,
        /* recommendationId */
        ResourceIds.statusDiabetesRecommendation,

        /* hba1c */
        "≥6.5%",
        /* pre meal */
        "≥126",
        /* post meal */
        "≥141",
        /* ogtt */
        "≥200",
        /* hba1c in mgdl */
        137f,
        /* pre meal in mgdl */
        125f,
        /* post meal in mgdl */
        140f,
        /* ogtt in mgdl */
        199f,
        /* mgdl prefix */
        ">",
    );
}
