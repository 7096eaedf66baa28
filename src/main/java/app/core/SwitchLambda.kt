/*
 * Runs one of many unrelated computations, chosen by kind, against target, so that one Function0
 * class can serve as a deferred initializer or callback. Each branch casts target to the type it
 * expects, so a kind paired with the wrong target fails with ClassCastException. Kinds 0 to 28
 * each have their own branch, and every other value falls to the final one. The branches cover
 * reflection lookups of properties and member scopes, reading session and user data from shared
 * preferences, building a SQLite open helper, packing ints, hashing a map and invalidating views;
 * MoshiSerializer uses kind 0 as its lazy initializer.
 */
package app.core

import android.database.sqlite.SQLiteOpenHelper
import android.os.Trace
import androidx.compose.runtime.e1_2
import androidx.viewpager.widget.b_2
import box.ValueBox
import deserialization.Ctx
import deserialization.ScopeHolder
import io.embrace.android.embracesdk.internal.payload.UserInfo
import java.io.File
import java.util.Arrays
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.internal.KPropertyImpl
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KTypeParameterImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.RuntimeTypeMapper
import kotlin.reflect.jvm.internal.e0_2
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterUtilsKt
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.resolve.scopes.AbstractScopeAdapter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.`GivenFunctionsMemberScope$createFakeOverrides$4`
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.utils.CollectionsKt
import layout.LayoutUpdater
import moshi.Moshi
import node.ViewUpdater
import positioning.PositionHolder
import prefs.SharedPreferencesService
import render.DescriptorLambdas
import session.PreferencesHolder
import sqlite.DatabaseRef
import sqlite.HelperOptions
import sqlite.OpenHelper
import trace.Tracer
import types.SupertypeSet
import unit.IntPair
import unit.PackedIntPair
import user.ServiceHolder
import widget.DigitalWalletOptionResource
import widget.ViewActionListener

/**
 * Computes one of several values, selected by [kind], from [target].
 */
class SwitchLambda(val target: Any?, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Nothing is cached here: every call recomputes its branch, so one-time evaluation depends on
     * the caller, such as a lazy delegate.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // If the holder yields null, this throws IllegalStateException instead of returning
            // null.
            0 -> checkNotNull((target as MoshiSerializer).holder.get()) as Moshi     // MoshiSerializer.moshi lambda
            1 -> {
                val scope = target as GivenFunctionsMemberScope
                val declaredFunctions = scope.h()
                val fakeOverrides = ArrayList<CallableMemberDescriptor>(3)
                val supertypes = scope.b.h().b()
                val inherited = ArrayList<Any?>()
                // Gathers everything ResolutionScope.DefaultImpls.a returns for the n() scope of
                // each supertype, keeping the supertypes' order.
                for (type in supertypes as Iterable<KotlinType>) {
                    inherited.addAll(ResolutionScope.DefaultImpls.a(type.n(), null, 3))
                }
                val callables = inherited.filterIsInstance<CallableMemberDescriptor>()
                for ((name, byName) in callables.groupBy { it.name }) {
                    // Functions and non-functions with the same name are grouped apart. Only
                    // function groups get the same-named entries of scope.h() as the current-class
                    // list; every other group gets an empty list.
                    for ((isFunction, group) in byName.groupBy { it is FunctionDescriptor }) {
                        val fromCurrent = if (isFunction) {
                            declaredFunctions.filter { (it as FunctionDescriptor).name == name }
                        } else {
                            emptyList()
                        }
                        // fakeOverrides is handed only to this callback, so anything in it at the
                        // end got there through the callback.
                        OverridingUtil.e.h(
                            name,
                            group,
                            fromCurrent,
                            scope.b,
                            `GivenFunctionsMemberScope$createFakeOverrides$4`(fakeOverrides, scope)
                        )
                    }
                }
                // The processed fakeOverrides come first in the result, followed by every entry of
                // scope.h().
                CollectionsKt.b(fakeOverrides) + declaredFunctions
            }
            // Calls target to get a scope; an AbstractScopeAdapter is replaced by what its h()
            // returns, and any other scope is returned as is.
            2 -> ((target as Function0<*>).invoke() as MemberScope).let { scope ->
                if (scope is AbstractScopeAdapter) scope.h() else scope
            }
            3 -> TypeSubstitutor.e((target as TypeSubstitutor).g())
            4 -> {
                val service = (target as PreferencesHolder).preferencesService as SharedPreferencesService
                // A missing key yields an empty map rather than null.
                val json = service.preferences.getString("io.embrace.session.properties", null)
                val properties = if (json != null) {
                    // The cast to Map<String, String> is unchecked, so values that are not strings
                    // are not caught here.
                    service.serializer.fromJson(json, Map::class.java) as Map<String, String>
                } else {
                    null
                }
                // The result is always a new mutable HashMap, separate from the map parsed from
                // the stored JSON.
                if (properties != null) HashMap(properties) else HashMap<String, String>()
            }
            5 -> e0_2(target as KPackageImpl)
            6 -> (target as KProperty0Impl<*>).let { it.E(it.D(), null) }
            7 -> (target as KProperty1Impl<*, *>).D()
            8 -> (target as KProperty2Impl<*, *, *>).D()
            9 -> {
                val property = target as KPropertyImpl<*>
                val container = property.g
                val name = property.h
                val signature = property.i
                // When the signature matches the container's pattern c, group 1 is taken as a
                // number and looked up with container.p; a null result throws.
                val match = KDeclarationContainerImpl.c.matchEntire(signature)
                if (match != null) {
                    val number = match.groupValues[1]
                    container.p(number.toInt())
                        ?: throw KotlinReflectionInternalError("Local property #$number not found in ${container.b()}")
                } else {
                    // Otherwise, candidates are the members with this name whose JVM signature
                    // from RuntimeTypeMapper equals the stored signature exactly.
                    val properties = container.A(Name.e(name)).filter {
                        RuntimeTypeMapper.b(it as PropertyDescriptor).a() == signature
                    }
                    if (properties.isEmpty()) {
                        throw KotlinReflectionInternalError(
                            "Property '$name' (JVM signature: $signature) not resolved in $container"
                        )
                    }
                    // With several matches, they are grouped by visibility, the keys are ordered
                    // by comparator b_2(2), and only the last group is kept.
                    if (properties.size != 1) {
                        // keep only the candidates with the highest visibility
                        val mostVisible = properties.groupBy { (it as PropertyDescriptor).visibility }
                            .toSortedMap(b_2(2))
                            .values
                            .last()
                        // A tie inside that last group throws, and the message lists every member
                        // with this name, one per line, or says that none were found.
                        if (mostVisible.size != 1) {
                            val allMembers = container.A(Name.e(name))
                                .joinToString("\n", transform = DescriptorLambdas.renderDescriptor)
                            throw KotlinReflectionInternalError(
                                "Property '$name' (JVM signature: $signature) not resolved in $container:" +
                                    (if (allMembers.length == 0) " no members found" else "\n" + allMembers)
                            )
                        }
                        mostVisible.first()
                    } else {
                        properties.single()
                    }
                }
            }
            // Each upper bound is wrapped in a KTypeImpl with a null second argument, in the
            // original order.
            10 -> (target as KTypeParameterImpl).a.upperBounds.map { KTypeImpl(it, null) }
            11 -> {
                (target as LayoutUpdater).requestUpdate()
                // Unit is returned explicitly because invoke must produce a value.
                Unit
            }
            12 -> {
                val holder = target as PositionHolder
                // pendingDispatch is cleared before dispatch runs, so during dispatch the holder
                // already shows nothing pending.
                holder.pendingDispatch = null
                Trace.beginSection("OnPositionedDispatch")
                // The finally block closes the trace section even if dispatch throws.
                try {
                    holder.dispatch()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            13 -> {
                // sum over entries of (value hash xor key hash * 127), with content hashes for arrays
                var hash = 0
                // The result does not depend on iteration order, because addition is commutative;
                // overflow wraps silently. A null value throws NullPointerException, and a key
                // that is not a String throws ClassCastException. For example, for a map from "a"
                // to intArrayOf(1), the value hash is 32 and the key hash is 97, so 97 * 127 =
                // 12319, and 32 xor 12319 gives 12351.
                for ((key, value) in target as Map<*, *>) {
                    val valueHash = when (value) {
                        is BooleanArray -> Arrays.hashCode(value)
                        is CharArray -> Arrays.hashCode(value)
                        is ByteArray -> Arrays.hashCode(value)
                        is ShortArray -> Arrays.hashCode(value)
                        is IntArray -> Arrays.hashCode(value)
                        is FloatArray -> Arrays.hashCode(value)
                        is LongArray -> Arrays.hashCode(value)
                        is DoubleArray -> Arrays.hashCode(value)
                        is Array<*> -> Arrays.hashCode(value)
                        else -> value!!.hashCode()
                    }
                    hash += valueHash xor ((key as String).hashCode() * 127)
                }
                hash
            }
            14 -> {
                val ctx = target as Ctx
                ctx.provider.load(ctx.request)
            }
            15 -> TypeParameterUtilsKt.b(target as DeserializedClassDescriptor)
            16 -> {
                val holder = target as ScopeHolder
                // The HashSet drops names that appear both in supertypes and in the class's own
                // proto lists.
                val set = HashSet<Name>()
                val classDescriptor = holder.classDescriptor
                val typeConstructor = classDescriptor.o
                val context = classDescriptor.m
                val classProto = classDescriptor.f
                for (type in typeConstructor.b() as List<KotlinType>) {
                    for (member in ResolutionScope.DefaultImpls.a(type.n(), null, 3)) {
                        // Only simple functions and properties add names; every other kind of
                        // member is skipped.
                        if (member !is SimpleFunctionDescriptor && member !is PropertyDescriptor) {
                            continue
                        }
                        set.add((member as DeclarationDescriptor).name)
                    }
                }
                // Names from classProto.q and classProto.r are resolved through context.b using
                // each entry's f index.
                for (function in classProto.q) {
                    set.add(NameResolverUtilKt.b(context.b, function.f))
                }
                for (property in classProto.r) {
                    set.add(NameResolverUtilKt.b(context.b, property.f))
                }
                set + set
            }
            17 -> {
                val memberScope = target as DeserializedMemberScope
                val nonDeclared = memberScope.n()
                // A null n() makes the whole result null; otherwise m(), c.e() and n() are joined
                // in that order.
                if (nonDeclared != null) {
                    memberScope.m() + (memberScope.c.e() as Iterable<Name>) + nonDeclared
                } else {
                    null
                }
            }
            18 -> (target as JvmBuiltInsCustomizer).a.d.e()
            19 -> {
                val state = target as e1_2<*>?
                state?.value as List<*>?
            }
            // Returns target itself, only checked to be a ValueBox.
            20 -> target as ValueBox
            21 -> {
                val pair = target as IntPair
                // first in the high 32 bits, second in the low 32 bits
                PackedIntPair((pair.second.toLong() and 0xffffffffL) or (pair.first.toLong() shl 32))
            }
            22 -> {
                val options = target as HelperOptions
                val name = options.name
                val helper: SQLiteOpenHelper
                // The no-backup directory is used only when there is a name and
                // useNoBackupDirectory is set; a null name always goes to the else branch.
                if (name != null && options.useNoBackupDirectory) {
                    val context = options.context
                    // The database is opened by absolute path, so the file lands in the no-backup
                    // directory.
                    val file = File(context.noBackupFilesDir, name)
                    helper = OpenHelper(
                        options.context,
                        file.absolutePath,
                        DatabaseRef(),
                        options.callback,
                        options.allowDataLossOnRecovery
                    )
                } else {
                    helper = OpenHelper(
                        options.context,
                        options.name,
                        DatabaseRef(),
                        options.callback,
                        options.allowDataLossOnRecovery
                    )
                }
                // Write-ahead logging is set after construction, the same way on both branches.
                helper.setWriteAheadLoggingEnabled(options.writeAheadLoggingEnabled)
                helper
            }
            23 -> {
                val preferencesService = (target as ServiceHolder).preferencesService
                try {
                    // Every read below sits inside this section, and the finally block closes it
                    // even when reading throws.
                    Tracer.beginSection("load-user-info-from-pref")
                    val service = preferencesService as SharedPreferencesService
                    val userId = service.preferences.getString("io.embrace.userid", null)
                    val username = service.preferences.getString("io.embrace.username", null)
                    val userEmail = service.preferences.getString("io.embrace.useremail", null)
                    // The stored set is copied into a new HashSet, so the set returned by
                    // getStringSet is never modified.
                    val userPersonas = HashSet<String>()
                    val storedSet = service.preferences.getStringSet("io.embrace.userpersonas", null)
                    if (storedSet != null) {
                        userPersonas.addAll(storedSet)
                    }
                    // The "payer" and "first_day" entries stored in the set are discarded and
                    // added back only from their own flags, so those two personas always follow
                    // the boolean flag and the install timestamp.
                    userPersonas.remove("payer")
                    val sharedPreferences = service.preferences
                    if (sharedPreferences.getBoolean("io.embrace.userispayer", false)) {
                        userPersonas.add("payer")
                    }
                    userPersonas.remove("first_day")
                    val storedInstallTs = sharedPreferences.getLong("io.embrace.installtimestamp", -1L)
                    // -1 marks an install timestamp that was never stored, which is mapped to null
                    // so that no first-day check runs.
                    val installTs = if (storedInstallTs != -1L) storedInstallTs else null
                    // first day: installed no more than 24 hours ago
                    val isFirstDay = installTs != null && service.clock.now() - installTs <= 86400000L
                    if (isFirstDay) {
                        userPersonas.add("first_day")
                    }
                    // Arguments are passed in the order id, email, then name.
                    UserInfo(userId, userEmail, username, userPersonas)
                } finally {
                    Tracer.endSection()
                }
            }
            24 -> {
                val outer = target as ScopesHolderForClass<*>
                (outer.b as Function1<Any?, Any?>).invoke(outer.c) as MemberScope
            }
            25 -> {
                val supertypes = (target as AbstractTypeConstructor).f()
                // Wraps the list from f() in a SupertypeSet.
                SupertypeSet(supertypes)
            }
            26 -> StarProjectionImplKt.a((target as StarProjectionImpl).a)
            27 -> ErrorUtils.c(
                ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND,
                (target as TypeParameterUpperBoundEraser).toString()
            )
            28 -> {
                val listener = target as ViewActionListener
                // pendingAction is cleared before layout, draw and semantics are invalidated, and
                // true is returned afterwards.
                listener.pendingAction = null
                ViewUpdater.invalidateLayout(listener)
                ViewUpdater.invalidateDraw(listener)
                ViewUpdater.invalidateSemantics(listener)
                true
            }
            else -> {
                // Every kind not matched above, including negative values, lands here and needs a
                // DigitalWalletOptionResource target.
                val handler = target as DigitalWalletOptionResource
                handler.pendingAction = null
                ViewUpdater.invalidateLayout(handler)
                ViewUpdater.invalidateDraw(handler)
                ViewUpdater.invalidateSemantics(handler)
                true
            }
        }
    }
}
