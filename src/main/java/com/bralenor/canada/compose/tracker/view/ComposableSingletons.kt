/*
 * Defines preview content for AutoSizeText as three nested lambda pairs held in one object. Each
 * pair has an outer lambda that calls k0_2.a and passes the inner lambda as its content. The outer
 * lambdas differ only in which colour accessor they read from the f0.n_2 value returned by
 * j(q_2.a): d(), a() or b(). The inner lambdas all size the same sample string, but pass different
 * argument values (a_2.e or a_2.d, d_2.o(14), and the integers 0, 1 or 2). Every lambda runs its
 * body only when its composer check does not take the M() branch.
 */
package com.bralenor.canada.compose.tracker.view

import bf.n_2

import com.launchdarkly.sdk.android.n0_2

import f0.k0_2
import f0.q0_2
import f0.q_2
import f0.r0_2

import h0.a0_2
import h0.k_2

import n9.d_2

import s0.a_2

import z.f0_2

object `ComposableSingletons$AutoSizeTextKt` {
    /**
     * When the low two bits of changed equal 2 and the composer's w() is true, only M() is called
     * and no text is emitted.
     */
    internal val `lambda$1773520898`: n_2 = n0_2.f(1773520898, false) { composer: k_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as a0_2).w()) {
            (composer as a0_2).M()
        } else {
            AutoSizeTextKt.AutoSizeText_EUA8_Og(
                "This is a bunch of text that will be auto sized", f0_2.a(), 0L, null, null,
                0L, 0L, 0L, null, null, null, 0L, null, a_2.e, 0, false, 1, 0, null,
                ((composer as a0_2).j(r0_2.a) as q0_2).k, 0.0f,
                composer, 54, 1575936, 0, 1499132
            )
        }
    }
    /**
     * Declared after lambda$1773520898, so that inner lambda is already initialized when this one
     * captures it as the content argument.
     */
    internal val `lambda$_1761762841`: n_2 = n0_2.f(-1761762841, false) { composer: k_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as a0_2).w()) {
            (composer as a0_2).M()
        } else {
            k0_2.a(
                null, null, ((composer as a0_2).j(q_2.a) as f0.n_2).d(), 0L, 0.0f, 0.0f,
                `lambda$1773520898`, composer, 12582912, 123
            )
        }
    }
    /**
     * Same call as the first inner lambda, except it passes a_2.d instead of a_2.e and 0 instead
     * of 1.
     */
    internal val `lambda$_1201316308`: n_2 = n0_2.f(-1201316308, false) { composer: k_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as a0_2).w()) {
            (composer as a0_2).M()
        } else {
            AutoSizeTextKt.AutoSizeText_EUA8_Og(
                "This is a bunch of text that will be auto sized", f0_2.a(), 0L, null, null,
                0L, 0L, 0L, null, null, null, 0L, null, a_2.d, 0, false, 0, 0, null,
                ((composer as a0_2).j(r0_2.a) as q0_2).k, 0.0f,
                composer, 54, 3072, 0, 1564668
            )
        }
    }
    /**
     * Wraps lambda$_1201316308 the same way as lambda$_1761762841, but reads the colour through
     * a() instead of d().
     */
    internal val `lambda$1375437585`: n_2 = n0_2.f(1375437585, false) { composer: k_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as a0_2).w()) {
            (composer as a0_2).M()
        } else {
            k0_2.a(
                null, null, ((composer as a0_2).j(q_2.a) as f0.n_2).a(), 0L, 0.0f, 0.0f,
                `lambda$_1201316308`, composer, 12582912, 123
            )
        }
    }
    /**
     * This variant also passes d_2.o(14) and the integer 2, which appear in none of the other
     * inner lambdas.
     */
    internal val `lambda$1939086777`: n_2 = n0_2.f(1939086777, false) { composer: k_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as a0_2).w()) {
            (composer as a0_2).M()
        } else {
            AutoSizeTextKt.AutoSizeText_EUA8_Og(
                "This is a bunch of text that will be auto sized", f0_2.a(), 0L, null, null,
                0L, d_2.o(14), 0L, null, null, null, 0L, null, a_2.d, 2, false, 0, 0, null,
                ((composer as a0_2).j(r0_2.a) as q0_2).k, 0.0f,
                composer, 1572918, 27648, 0, 1548220
            )
        }
    }
    internal val `lambda$_1738330914`: n_2 = n0_2.f(-1738330914, false) { composer: k_2, changed: Int ->
        if ((changed and 3) == 2 && (composer as a0_2).w()) {
            (composer as a0_2).M()
        } else {
            k0_2.a(
                null, null, ((composer as a0_2).j(q_2.a) as f0.n_2).b(), 0L, 0.0f, 0.0f,
                `lambda$1939086777`, composer, 12582912, 123
            )
        }
    }
}
