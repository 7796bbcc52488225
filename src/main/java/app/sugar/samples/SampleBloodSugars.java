/*
 * Builds ten sample BloodSugar records once, at class load, each with field values drawn from
 * c_2.a and a sequential id, and hands out selections of them through getSamples.
 * getSamples$default uses a count of 5 when bit 0 of the mask is set.
 */
package app.sugar.samples;

import Jc.c_2;

import Lc.m_2;

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar;
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarMethod;
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTag;

import java.util.ArrayList;
import java.util.List;

import sc.v_2;

public final class SampleBloodSugars {
    public static final SampleBloodSugars INSTANCE = new SampleBloodSugars();
    /**
     * The next id for createSample starts at 1, so the static block assigns ids 1 to 10.
     */
    private static long nextId = 1;
    private static final List samples = new ArrayList();
    public static final int SAMPLE_COUNT;

    static {
        // INSTANCE, nextId and samples are initialized above, in textual order, before this block
        // runs, so INSTANCE.createSample can use them here.
        int i;
        for (i = 0; i < 10; i++) {
            samples.add(INSTANCE.createSample());
        }
        SAMPLE_COUNT = 8;
    }

    private SampleBloodSugars() {
    }

    private final BloodSugar createSample() {
        BloodSugar.Builder builder = new BloodSugar.Builder();
        c_2.a_2 random = c_2.a;
        builder.setHome(random.c());
        builder.setBeforeMeal(random.c());
        builder.setTags(v_2.S0(v_2.f(BloodSugarTag.getEntries()), random.f(BloodSugarTag.getEntries().size())));
        builder.setDiagnosticMethod((BloodSugarMethod) v_2.K0(BloodSugarMethod.getEntries(), random));
        builder.setValueInMGDLWithConversion(random.g(50, 250));
        // Reads the id and then increments it, so each sample built here gets a distinct id.
        long id = nextId;
        nextId = 1 + id;
        return builder.build(id);
    }

    public static List getSamples$default(SampleBloodSugars sampleBloodSugars, int count, int mask, Object marker) {
        // Bit 0 of the mask means the count was not passed.
        if ((mask & 1) != 0) {
            count = 5;
        }
        return sampleBloodSugars.getSamples(count);
    }

    public final List getSamples(int count) {
        List list = samples;
        // The second argument to g is list.size() + 1, which is 11 for the ten stored samples.
        return v_2.S0(v_2.f(list), c_2.a.g(m_2.h(count, list.size()), list.size() + 1));
    }
}
