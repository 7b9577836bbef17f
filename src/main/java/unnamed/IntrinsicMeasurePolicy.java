/*
 * Derives intrinsic sizes by running the ordinary measure pass on a wrapped measurable. Each
 * default method fixes the known dimension in the constraints and wraps the measurable in an
 * adapter. It then measures through an intrinsic scope that carries the layout direction and reads
 * back one side of the result.
 */
package unnamed;

public interface IntrinsicMeasurePolicy extends ModifierElement {
    MeasureResultValue measure(LayoutMeasureScope measureScope, MeasurableItem measurable, long constraints);

    default int minIntrinsicWidth(IntrinsicScope scope, MeasurableItem measurable, int height) {
        // The second and third adapter arguments switch between 1 and 2, once between the min and
        // max methods and once between width and height. The last argument is 2 in all four.
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(measurable, 1, 1, 2);
        long constraints = ConstraintsUtil.createConstraints(0, height, 7);
        // Only the width of the measure result is returned here, so whatever height the policy
        // reports is discarded.
        return this.measure(new IntrinsicScopeAdapter(scope, scope.getLayoutDirection()), adapter, constraints).getWidth();
    }

    default int minIntrinsicHeight(IntrinsicScope scope, MeasurableItem measurable, int width) {
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(measurable, 1, 2, 2);
        long constraints = ConstraintsUtil.createConstraints(width, 0, 13);
        return this.measure(new IntrinsicScopeAdapter(scope, scope.getLayoutDirection()), adapter, constraints).getHeight();
    }

    default int maxIntrinsicWidth(IntrinsicScope scope, MeasurableItem measurable, int height) {
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(measurable, 2, 1, 2);
        long constraints = ConstraintsUtil.createConstraints(0, height, 7);
        return this.measure(new IntrinsicScopeAdapter(scope, scope.getLayoutDirection()), adapter, constraints).getWidth();
    }

    default int maxIntrinsicHeight(IntrinsicScope scope, MeasurableItem measurable, int width) {
        IntrinsicMeasurableAdapter adapter = new IntrinsicMeasurableAdapter(measurable, 2, 2, 2);
        long constraints = ConstraintsUtil.createConstraints(width, 0, 13);
        return this.measure(new IntrinsicScopeAdapter(scope, scope.getLayoutDirection()), adapter, constraints).getHeight();
    }
}
