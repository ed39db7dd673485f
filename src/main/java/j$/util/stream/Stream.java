/*
 * Declares, with no implementation, the operations of a stream of elements of type T. Some steps
 * return another Stream or a DoubleStream, IntStream or LongStream; final steps return a boolean,
 * a count, an Optional, an array, a collected result or nothing. Most parameters use raw
 * functional types, so matching elements to callbacks is left to implementations and callers. map
 * and collect(Collector) are the only generic methods.
 */
package j$.util.stream;

import j$.util.Optional;
import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.BinaryOperator;
import j$.util.function.Consumer;
import j$.util.function.Function;
import j$.util.function.IntFunction;
import j$.util.function.Predicate;
import j$.util.function.Supplier;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;
import java.util.Iterator;

public interface Stream<T> extends BaseStream {
    boolean allMatch(Predicate predicate);

    boolean anyMatch(Predicate predicate);

    @Override
    void close();

    /**
     * The three-argument collect returns a raw Object, so the caller must cast it to the container
     * type the supplier makes.
     */
    Object collect(Supplier supplier, BiConsumer accumulator, BiConsumer combiner);

    <R, A> R collect(Collector<? super T, A, R> collector);

    long count();

    Stream distinct();

    Stream filter(Predicate predicate);

    Optional findAny();

    Optional findFirst();

    Stream flatMap(Function mapper);

    DoubleStream flatMapToDouble(Function mapper);

    IntStream flatMapToInt(Function mapper);

    LongStream flatMapToLong(Function mapper);

    void forEach(Consumer action);

    void forEachOrdered(Consumer action);

    /**
     * Returns Iterator<T>, so walking the stream yields elements typed as T even though the
     * BaseStream it extends is raw.
     */
    @Override
    Iterator<T> iterator();

    Stream limit(long maxSize);

    <R> Stream<R> map(Function<? super T, ? extends R> mapper);

    DoubleStream mapToDouble(ToDoubleFunction mapper);

    IntStream mapToInt(ToIntFunction mapper);

    LongStream mapToLong(ToLongFunction mapper);

    Optional max(Comparator comparator);

    Optional min(Comparator comparator);

    boolean noneMatch(Predicate predicate);

    Stream peek(Consumer action);

    Optional reduce(BinaryOperator accumulator);

    Object reduce(Object identity, BiFunction accumulator, BinaryOperator combiner);

    Object reduce(Object identity, BinaryOperator accumulator);

    Stream skip(long n);

    Stream sorted();

    Stream sorted(Comparator comparator);

    Object[] toArray();

    Object[] toArray(IntFunction generator);
}
