package unnamed;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Holds the static part, a value, an owner and the argument array as given; nothing is copied or
 * checked here.
 */
class ExpressionHolder implements ProceedingJoinPoint {

    JoinPoint.StaticPart source;
    Object value;
    Object owner;
    Object[] args;
    public ExpressionHolder(JoinPoint.StaticPart source, Object value, Object owner, Object[] args) {
        this.source = source;
        this.value=value;
        this.owner=owner;
        this.args=args;

    }

    @Override
    public final String toString() { return this.source.toString(); }


    static class FunctionCall implements JoinPoint.StaticPart {
        String name;
        Expression expression;
        /**
         * The int and the context arguments are accepted but never stored.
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
         * The name is cut to its last dash segment, then the expression's arguments go in
         * parentheses; the expression must be an ExpressionNode or the cast throws.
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
