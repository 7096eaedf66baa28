/*
 * Wraps many unrelated actions in one zero-argument function object, picking the action by an
 * integer kind and reading its inputs from two untyped slots. Callers fix the kind, receiver and
 * argument at construction. invoke switches on kind, casts both slots to the types that branch
 * expects, runs the action and returns its result, Unit, or null for kind 23. A kind paired with
 * slots of the wrong types fails only when invoke runs, with a ClassCastException. Any kind
 * outside 0 to 28, including negatives, falls through to the key-event dispatch branch.
 */
package app.checkout

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.c_2
import androidx.fragment.app.k1_2
import androidx.fragment.app.n_2

import com.afterpay.android.view.AfterpayCheckoutV2Activity

import io.embrace.android.embracesdk.internal.payload.NetworkCapturedCall

import java.io.InputStream

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.RuntimeTypeMapper
import kotlin.reflect.jvm.internal.e0_2
import kotlin.reflect.jvm.internal.impl.builtins.jvm.CloneableClassScope
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaPackage
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.ClassMapperLite
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.c
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.f
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.types.LazyWrappedType
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker

import adapters.LoaderAdapter
import config.ModuleConfig
import events.ListenerEntry
import formatting.EntryFormatter
import layout.LayoutNode
import layout.LayoutOwner
import layout.LayoutUsage
import layout.ModifierHolder
import layout.NodeLayoutState
import layout.NodeMeasurable
import layout.NodeScopeHandle
import loading.ClassLoaderHolder
import observation.StateObserver
import platform.IntentLauncher
import platform.KeyEventDispatcher
import primary.PrimaryHost
import primary.PrimarySession
import registry.ListenerRegistry
import rendering.ElementFormatter
import resources.ResourceHolder
import resources.ResourceKey
import secondary.SecondaryHost
import secondary.SecondaryModule
import secondary.SecondarySession
import serialization.SerializerHolder
import state.ObservedValue
import styling.ValueBuilder
import styling.ValueScope
import text.LinkTarget
import text.NavigationWrapper
import text.ValueBox
import tracking.ActivityCallbacks
import tracking.RenderState
import tracking.ScreenRenderTracker

/**
 * Lambda(0) gives arity zero to match Function0. Each instance is fixed to one kind, so one
 * instance always runs the same branch on the same two slots.
 */
class SwitchLambda(
  val kind: Int,
  val receiver: Any?,
  val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

  /**
   * The scope parameter is ignored. The wrapper becomes the receiver and the launcher the
   * argument, so invoke opens the link target (kind 13).
   */
  constructor(scope: ValueScope?, wrapper: NavigationWrapper?, launcher: IntentLauncher?) : this(13, wrapper, launcher)

  /**
   * Result types differ by branch, so callers must cast the returned Any? to whatever their kind
   * produces.
   */
  override fun invoke(): Any? = when (kind) {
        0 -> {
            // Kind 0 detaches a view read from the activity from the FrameLayout container and
            // returns Unit.
            val container: ViewGroup = receiver as FrameLayout
            container.removeView((argument as AfterpayCheckoutV2Activity).c)
            Unit
        }
        // Kinds 1 to 3 all delegate to the holder's serializer and return its result unchanged:
        // read from a stream, serialize a captured network call, or serialize any object.
        1 -> (receiver as SerializerHolder).serializer.fromStream((argument as InputStream))
        2 -> (receiver as SerializerHolder).serializer.serializeCall((argument as NetworkCapturedCall))
        3 -> (receiver as SerializerHolder).serializer.serialize(argument)
        4 -> {
            val r = receiver as n_2
            if (k1_2.N(2)) Log.v("FragmentManager", "Animating to start")
            // r.q must be non-null at this point, or the !! throws NullPointerException before
            // anything is scheduled.
            r.f.d(r.q!!, c_2(2, r, argument as ViewGroup))
            Unit
        }
        5 -> {
            // Kind 5 resolves the one descriptor in the container whose JVM signature string
            // equals the function's stored signature h. It scans constructors when the name is
            // "<init>" and same-named functions otherwise.
            val function = receiver as KFunctionImpl
            val container = function.g
            val name = argument as String
            val signature = function.h
            val members: Collection<FunctionDescriptor>
            val matches = ArrayList<FunctionDescriptor>()
            if (name == "<init>") {
                val constructors = container.n().toList()
                members = constructors
                for (descriptor in constructors) {
                    val jvmSignature = if (descriptor.U() && c(descriptor.d())) {
                        // constructors of inline classes are mapped with the class type as return type
                        val raw = RuntimeTypeMapper.c(descriptor).a()
                        require(raw.startsWith("constructor-impl") && raw.endsWith(")V")) { "Invalid signature of " + descriptor + ": " + raw }
                        // removeSuffix drops a single trailing V, so a raw "constructor-impl(I)V"
                        // becomes "constructor-impl(I)" followed by the mapped class name. The
                        // check above guarantees that suffix exists.
                        raw.removeSuffix("V") + ClassMapperLite.b(f(descriptor.d())!!.c())
                    } else {
                        RuntimeTypeMapper.c(descriptor).a()
                    }
                    if (jvmSignature == signature) matches.add(descriptor)
                }
            } else {
                val functions = container.o(Name.e(name))
                members = functions
                for (descriptor in functions) {
                    if (RuntimeTypeMapper.c(descriptor).a() == signature) matches.add(descriptor)
                }
            }
            // Zero matches and several matches are both errors. An empty candidate list produces
            // "no members found", and otherwise every candidate is listed, one per line.
            if (matches.size != 1) {
              val signatures = members.joinToString("\n", transform = ElementFormatter.INSTANCE)
              throw KotlinReflectionInternalError("Function '" + name + "' (JVM signature: " + signature + ") not resolved in " + container + ':' + (if (signatures.isEmpty()) " no members found" else "\n" + signatures))
            }
            // single() cannot fail here because the size was checked to be exactly one.
            matches.single()
        }
        6 -> {
            // Kind 6 returns a loaded class only when the header marks a multifile class part with
            // a non-empty name. It returns null when the class is absent, the kind differs, or the
            // name is null or empty.
            val kotlinClass = (receiver as e0_2).c.invoke() as ReflectKotlinClass?
            val facadeName = if (kotlinClass != null) {
                val header = kotlinClass.b
                if (header.a == KotlinClassHeader.Kind.MULTIFILE_CLASS_PART) header.f else null
            } else null
            // Header names use slashes, while loadClass expects dots, so "pkg/UtilsKt" is loaded
            // as "pkg.UtilsKt".
            if (facadeName != null && facadeName.length > 0) (argument as KPackageImpl).d.classLoader.loadClass(facadeName.replace('/', '.')) else null
        }
        7 -> {
            val callbacks = receiver as ActivityCallbacks
            val app = argument as Application
            // getAndSet(true) lets only the first call swap the callbacks. Every later call sees
            // true and does nothing. The delegate is registered only when non-null.
            if (!callbacks.registered.getAndSet(true)) {
                app.unregisterActivityLifecycleCallbacks(callbacks)
                val delegate = callbacks.delegate
                if (delegate != null) app.registerActivityLifecycleCallbacks(delegate)
            }
            Unit
        }
        8 -> {
            // Kind 8 records the label and the clock time together. It reports at once, passing
            // that time and true, only if the tracker's state is already RENDERED. Otherwise the
            // label is only stored.
            val tracker = (receiver as ActivityCallbacks).tracker as ScreenRenderTracker
            val label = argument as String
            val now = tracker.clock.now()
            tracker.label = label
            tracker.labelTime = now
            if (tracker.state == RenderState.RENDERED) tracker.report(now, true)
            Unit
        }
        9 -> {
            // Kind 9 builds annotation text such as "@pkg.Ann(key=value, …)", with the entry
            // formatter producing each entry. An empty map still yields "@pkg.Ann()" because
            // joinTo always writes the prefix and postfix.
            val annotationClass = receiver as Class<*>
            val values = argument as Map<*, *>
            val builder = StringBuilder()
            builder.append('@')
            builder.append(annotationClass.canonicalName)
            values.entries.joinTo(builder, ", ", "(", ")", transform = EntryFormatter.INSTANCE)
            builder.toString()
        }
        10 -> {
            // Kind 10 creates an abstract interface class descriptor owned by the descriptor that
            // factory.b returns for the module. apply runs F0 with a CloneableClassScope built on
            // the new descriptor and then returns the descriptor itself.
            val factory = receiver as JvmBuiltInClassDescriptorFactory
            val module = factory.a
            val owner = factory.b.invoke(module) as DeclarationDescriptor
            val storageManager = argument as LockBasedStorageManager
            ClassDescriptorImpl(owner, JvmBuiltInClassDescriptorFactory.g, Modality.ABSTRACT, ClassKind.INTERFACE, listOf(module.d.e()), storageManager)
                .apply { F0(CloneableClassScope(storageManager, this), emptySet(), null) }
        }
        11 -> {
            val descriptor = receiver as LazyJavaClassDescriptor
            val outer = descriptor.k
            val parts = outer.a
            // Every component is copied into a fresh JavaResolverComponents, and the new context
            // reuses the outer context's other two parts. The new LazyJavaClassDescriptor then
            // takes the argument as its last parameter.
            val components = JavaResolverComponents(parts.a, parts.b, parts.c, parts.d, parts.e, parts.f, parts.h, parts.i,
                parts.j, parts.k, parts.l, parts.m, parts.n, parts.o, parts.p, parts.q, parts.r, parts.s, parts.t, parts.u, parts.v, parts.w)
            val context = LazyJavaResolverContext(components, outer.b, outer.c as Lazy<JavaTypeQualifiersByElementType?>)
            LazyJavaClassDescriptor(context, descriptor.d_4(), descriptor.i, (argument as ClassDescriptor))
        }
        12 -> {
            // Kind 12 runs the scope's transforms in list order on a builder seeded with
            // scope.value, so each transform sees the previous one's changes. It then writes the
            // result back into scope.value, so a later call starts from the transformed value.
            val scope = receiver as ValueScope?
            var value: ValueBox? = null
            if (scope != null) {
                val transforms = scope.transforms
                value = if (transforms.isEmpty()) {
                    scope.value
                } else {
                    val builder = ValueBuilder(scope.value)
                    for (index in 0 until transforms.size) {
                        transforms[index].invoke(builder)
                    }
                    builder.value
                }
                scope.value = value
            }
            // as binds tighter than ?:, so the argument is cast and returned only when the scope
            // is null or the computed value is null.
            value ?: argument as ValueBox
        }
        13 -> {
            val target = (receiver as NavigationWrapper).target
            val launcher = argument as IntentLauncher
            // Only LinkTarget targets are opened, and any other target type is skipped silently.
            if (target is LinkTarget) {
                try {
                    val url = target.url
                    try {
                        launcher.context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        // A missing handler for the VIEW intent is rethrown as
                        // IllegalArgumentException. The outer catch then swallows it, along with
                        // any other IllegalArgumentException from this block, so the caller always
                        // gets Unit.
                        throw IllegalArgumentException("Can't open " + url + ".", e)
                    }
                } catch (_: IllegalArgumentException) {
                }
            }
            Unit
        }
        // Kind 14 runs the lazy type's stored computation on every call and passes its result to
        // the refiner's f.
        14 -> (receiver as KotlinTypeRefiner).f(((argument as LazyWrappedType).c as Function0<*>).invoke() as KotlinTypeMarker)
        15 -> {
            // A null supertype list is treated as empty. Each element is refined with the argument
            // refiner, keeping the original order.
            val supertypes = ((receiver as NewCapturedTypeConstructor).e as Lazy<*>).value as List<*>?
            val refiner = argument as KotlinTypeRefiner
            (supertypes ?: emptyList<Any?>()).map { (it as UnwrappedType).M0(refiner) }
        }
        16 -> (receiver as LazyJavaResolverContext).a.o.k().i((argument as JavaAnnotationDescriptor).a).o()
        17 -> {
            val config = argument as ModuleConfig
            // toList copies the config's items, so later changes to the config collection do not
            // reach the session. Kind 18 does the same for secondary items.
            PrimarySession(receiver as PrimaryHost, config.primaryItems.toList(), config.options)
        }
        18 -> {
            val config = argument as ModuleConfig
            SecondarySession(receiver as SecondaryHost, config.secondaryItems.toList(), config.options)
        }
        19 -> {
            val context = receiver as LazyJavaResolverContext
            val annotations = (argument as ClassOrPackageFragmentDescriptor).annotations
            // Kinds 19 and 20 make the same call. Kind 19 reads the annotations off a descriptor,
            // and kind 20 takes them directly. Both force the context's lazy value first.
            context.a.q.b((context.d as Lazy<*>).value as JavaTypeQualifiersByElementType?, annotations)
        }
        20 -> {
            val context = receiver as LazyJavaResolverContext
            context.a.q.b((context.d as Lazy<*>).value as JavaTypeQualifiersByElementType?, (argument as Annotations))
        }
        // A new fragment is built on every call, and nothing here caches it.
        21 -> LazyJavaPackageFragment((receiver as LazyJavaPackageFragmentProvider).a, (argument as JavaPackage))
        22 -> {
            (receiver as StateObserver).observe(argument as ObservedValue)
            Unit
        }
        23 -> {
            (receiver as LazyJavaResolverContext).a.b.c((argument as LazyJavaPackageScope).o.e)
            // Unlike most action branches, kind 23 returns null, not Unit.
            null
        }
        24 -> {
            (receiver as ModifierHolder).node.placementCallback()?.invoke(NodeScopeHandle(argument as NodeLayoutState))
            Unit
        }
        25 -> {
            // Kind 25 places a node's children and detects which ones were dropped. Each child's
            // old index is saved and its place index set to Int.MAX_VALUE as a "not placed"
            // marker. placeChildren then assigns real indices to the children it places.
            val measurable = receiver as NodeMeasurable
            val state = measurable.measureState
            state.nextChildIndex = 0
            val vector = state.node.childVector()
            for (index in 0 until vector.size) {
                val child = (vector.content[index] as LayoutNode).delegates.measurable!!
                child.previousIndex = child.placeIndex
                child.placeIndex = Int.MAX_VALUE
                // Children used in the layout block are demoted to NotUsed before placing, so only
                // children placed again this pass regain that usage.
                if (child.usage == LayoutUsage.InLayoutBlock) child.usage = LayoutUsage.NotUsed
            }
            val node = state.node
            // only requires every child to have a measurable
            val checkedVector = node.childVector()
            for (index in 0 until checkedVector.size) {
                (checkedVector.content[index] as LayoutNode).delegates.measurable!!.lookupState
            }
            val layoutState = measurable.innerCoordinator().layoutState
            if (layoutState != null) {
                // The parent's alignment flag is copied to each child's lookahead state for the
                // duration of placeChildren.
                val placing = layoutState.placingForAlignment
                val children = node.childList()
                for (index in 0 until children.size) {
                    children[index].chain.outer.lookaheadState()?.placingForAlignment = placing
                }
            }
            (argument as LayoutOwner).measureScope().placeChildren()
            // layoutState is read again after placing, and the flags are cleared only if it is
            // still non-null then.
            if (measurable.innerCoordinator().layoutState != null) {
                val children = node.childList()
                for (index in 0 until children.size) {
                    children[index].chain.outer.lookaheadState()?.placingForAlignment = false
                }
            }
            val placedVector = node.childVector()
            for (index in 0 until placedVector.size) {
                val child = (placedVector.content[index] as LayoutNode).delegates.measurable!!
                // A child that was at index 2 and was not placed this pass has previousIndex 2 and
                // placeIndex MAX_VALUE, so its placement is invalidated. A child that was unplaced
                // before and still is matches on both values and is skipped.
                if (child.previousIndex != child.placeIndex && child.placeIndex == Int.MAX_VALUE) child.invalidatePlacement(true)
            }
            val resetVector = node.childVector()
            // usedByParent is cleared on every child after placing, ready for the next pass.
            for (index in 0 until resetVector.size) {
                (resetVector.content[index] as LayoutNode).delegates.measurable!!.lookupState.usedByParent = false
            }
            Unit
        }
        26 -> {
            val pool = (receiver as ResourceHolder).pool
            val key = argument as ResourceKey
            // Kind 26 holds the pool's lock for the removal and the shutdown. That way another
            // thread cannot add a key between the emptiness check and shutdown.
            synchronized(pool.lock) {
                // Shutdown happens only when this removal actually emptied the pool. Releasing a
                // key that is absent leaves an already-empty pool alone.
                if (pool.entries.remove(key) && pool.entries.isEmpty()) pool.shutdown()
            }
            Unit
        }
        27 -> {
            (receiver as ListenerRegistry).listeners.remove((argument as ListenerEntry))
            Unit
        }
        // Kind 28 builds a module from the class loader holder, wrapped in a LoaderAdapter, and
        // the argument map.
        28 -> SecondaryModule(LoaderAdapter((receiver as ClassLoaderHolder)), argument as Map<*, *>)
        else -> KeyEventDispatcher.dispatch((receiver as KeyEventDispatcher), (argument as KeyEvent))
    }
}
