/*
 * Implements AspectJ's ProceedingJoinPoint around a static part plus the captured this-object,
 * target and arguments, so around advice can inspect a call and continue it. Descriptive methods
 * such as getSignature and toString delegate to the static part. The nested FunctionCall is a
 * static part that renders a name and an expression's arguments as name(arguments).
 */
package unnamed;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.SourceLocation;
import org.aspectj.runtime.internal.AroundClosure;

class ExpressionHolder implements ProceedingJoinPoint {

    JoinPoint.StaticPart source;
    /**
     * getThis returns value and getTarget returns owner.
     */
    Object value;
    Object owner;
    Object[] args;
    AroundClosure closure;
    public ExpressionHolder(JoinPoint.StaticPart source, Object value, Object owner, Object[] args) {
        this.source = source;
        this.value=value;
        this.owner=owner;
        this.args=args;

    }

    @Override
    public final String toString() { return this.source.toString(); }

    @Override
    public String toShortString() { return this.source.toShortString(); }

    @Override
    public String toLongString() { return this.source.toLongString(); }

    @Override
    public Object getThis() { return value; }

    @Override
    public Object getTarget() { return owner; }

    @Override
    public Object[] getArgs() { return args; }

    @Override
    public Signature getSignature() { return this.source.getSignature(); }

    @Override
    public SourceLocation getSourceLocation() { return this.source.getSourceLocation(); }

    @Override
    public String getKind() { return this.source.getKind(); }

    @Override
    public JoinPoint.StaticPart getStaticPart() { return source; }

    @Override
    public void set$AroundClosure(AroundClosure arc) { this.closure = arc; }

    /**
     * Runs the closure with the state it captured. Until set$AroundClosure is called, both proceed
     * forms return null without running anything.
     */
    @Override
    public Object proceed() throws Throwable { return closure == null ? null : closure.run(closure.getState()); }

    /**
     * Hands the given array to the closure; the stored args, and so getArgs, stay unchanged.
     */
    @Override
    public Object proceed(Object[] args) throws Throwable { return closure == null ? null : closure.run(args); }


    static class FunctionCall implements JoinPoint.StaticPart {
        String name;
        Expression expression;
        /**
         * The int and ExpressionContext arguments are not stored.
         */
        public FunctionCall(int i, String name, Expression x, ExpressionContext c) {
            this.name=name;
            this.expression=x;
        }

        public String getName() {
            return name;
        }

        public Expression getExpression() {
            return expression;
        }

        /**
         * Puts the name through formatter.lastDashSegment, then adds the expression's argument
         * text in parentheses. The expression must be an ExpressionNode, or the cast throws
         * ClassCastException.
         */
        String format(MemberFormatter formatter) {
            StringBuffer buffer = new StringBuffer();
            String lastDashSegment = formatter.lastDashSegment(getName());

            buffer.append(lastDashSegment);
            buffer.append("(");
            buffer.append(((ExpressionNode)getExpression()).formatArguments(formatter));
            buffer.append(")");
            return buffer.toString();
        }

        @Override
        public final String toString()
        {
            return format(MemberFormatter.SHORT);
        }


    }
}
