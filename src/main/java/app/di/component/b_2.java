/*
 * Builder with no inputs; build() alone yields the pg.b_2 result.
 */
package app.di.component;

public interface b_2 {
    pg.b_2 build();
}
