/*
 * Computes edit distance between two sequences by filling a cost table with one more row and
 * column than the inputs have elements, where each cell takes one of four candidate moves: insert,
 * delete, identical match or substitute. The String overload returns only the final cell. The
 * array and List overloads also record, for each cell, which move was picked, and wrap both tables
 * in LevensteinDistanceAnalysis. That analysis walks the move table back from the bottom-right
 * corner once to get an edit script, then replays the script over the inputs to list kept, added
 * or removed elements.
 */
package com.priroto.yeritools.text;

import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.math.StatisticsToolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LevenshteinDistance {

    /**
     * Holds the cost table and move table of one comparison, both indexed [i][j], where i counts
     * consumed elements of the source s and j those of the target t, so each table is (s.length+1)
     * by (t.length+1). The replay methods must be given the same sequences the tables were built
     * from; shorter ones would be indexed past their ends.
     */
    public static class LevensteinDistanceAnalysis {

        public static enum Operation {
            /**
             * Declaration order matters: the distance methods build their candidate array in this
             * same order and map the picked index through values(), so reordering these constants
             * changes which move gets recorded.
             */
            INSERT, DELETE, IDENTICAL, SUBSTITUTE;

            @Override
            public String toString() {
                return this.name();
            }

            /**
             * Builds a per-operation count array indexed by ordinal, like
             * getViterbiOperationCountArray, whose only non-zero slot is INSERT; for example, 3
             * gives {3,0,0,0}.
             */
            public static short[] getAllInsertCountArray(int insertCount) {
                short[] countArray = new short[Operation.values().length];
                countArray[0] = (short) insertCount;
                return countArray;
            }
        }

        private short[][] distance;
        private Operation[][] operations;

        public LevensteinDistanceAnalysis(short[][] distance, Operation[][] operations) {
            super();
            this.distance = distance;
            this.operations = operations;
        }

        public short[][] getDistance() {
            return distance;
        }

        public Operation[][] getOperations() {
            return operations;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            boolean isFirst = true;
            for (Operation operation : this.getViterbiOperationArray()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append("-");
                }
                builder.append(operation.name());
            }
            return builder.toString();
        }

        /**
         * Edit script computed on the first getViterbiOperationArray call and cached; changes made
         * later to the returned tables are not reflected in it.
         */
        private Operation[] viterbiOperationArray = null;

        /**
         * Traces back from cell [s.length][t.length] toward [0][0]. INSERT moves one column left,
         * DELETE one row up, and IDENTICAL or SUBSTITUTE diagonally; each cell's move is collected
         * on the way. The list is then reversed so the script reads from the start of the
         * sequences. op[0][0] is never read because the loop stops at the corner, and the cached
         * array itself is returned.
         */
        public Operation[] getViterbiOperationArray() {
            if (this.viterbiOperationArray == null) {
                List<Operation> operationList = new ArrayList<Operation>();
                int i = distance.length - 1;
                int j = distance[0].length - 1;
                while (i > 0 || j > 0) {
                    Operation op = operations[i][j];
                    operationList.add(op);
                    if (op == Operation.INSERT) {
                        j = j - 1;
                    } else if (op == Operation.DELETE) {
                        i = i - 1;
                    } else {
                        i = i - 1;
                        j = j - 1;
                    }
                }
                Collections.reverse(operationList);
                this.viterbiOperationArray = operationList.toArray(new Operation[0]);
            }
            return viterbiOperationArray;
        }

        public int getViterbiOperationCount(Operation operation) {
            int count = 0;
            for (Operation curOperation : this.getViterbiOperationArray()) {
                if (curOperation == operation) {
                    ++count;
                }
            }
            return count;
        }

        /**
         * Counts each move of the script into the slot found by searching Operation.values() for
         * it, so slot k matches ordinal k.
         */
        public short[] getViterbiOperationCountArray() {
            Operation[] operationArray = Operation.values();
            short[] countArray = new short[operationArray.length];
            for (Operation operation : this.getViterbiOperationArray()) {
                int index = CollectionsToolkit.indexOf(operationArray, operation);
                ++countArray[index];
            }
            return countArray;
        }

        /**
         * Replays the script with i pointing into s and j into t. IDENTICAL keeps the source
         * element s[i], INSERT and SUBSTITUTE take the target element t[j], and DELETE drops s[i].
         * Every move except DELETE adds one element and advances j, so the result has t's length
         * and matches t under the comparator, but matched positions hold s's instances.
         */
        public <T> List<T> getRemainingObjects(T[] s, T[] t) {
            List<T> returnList = new ArrayList<T>();
            Operation[] operationArray = this.getViterbiOperationArray();
            for (int o = 0, i = 0, j = 0; o < operationArray.length; o++) {
                Operation op = operationArray[o];
                if (op == Operation.INSERT) {
                    returnList.add(t[j++]);
                } else if (op == Operation.DELETE) {
                    i++;
                } else if (op == Operation.IDENTICAL) {
                    returnList.add(s[i++]);
                    j++;
                } else if (op == Operation.SUBSTITUTE) {
                    i++;
                    returnList.add(t[j++]);
                }
            }
            return returnList;
        }

        /**
         * Same replay as the array overload, reading both inputs through List.get.
         */
        public <T> List<T> getRemainingObjects(List<T> s, List<T> t) {
            List<T> returnList = new ArrayList<T>();
            Operation[] operationArray = this.getViterbiOperationArray();
            for (int o = 0, i = 0, j = 0; o < operationArray.length; o++) {
                Operation op = operationArray[o];
                if (op == Operation.INSERT) {
                    returnList.add(t.get(j++));
                } else if (op == Operation.DELETE) {
                    i++;
                } else if (op == Operation.IDENTICAL) {
                    returnList.add(s.get(i++));
                    j++;
                } else if (op == Operation.SUBSTITUTE) {
                    i++;
                    returnList.add(t.get(j++));
                }
            }
            return returnList;
        }

        /**
         * Collects target elements that entered through INSERT or SUBSTITUTE, in target order.
         * IDENTICAL only advances j, and DELETE consumes no target element.
         */
        public <T> List<T> getNewObjects(T[] t) {
            List<T> returnList = new ArrayList<T>();
            Operation[] operationArray = this.getViterbiOperationArray();
            for (int o = 0, j = 0; o < operationArray.length; o++) {
                Operation op = operationArray[o];
                if (op == Operation.INSERT) {
                    returnList.add(t[j++]);
                } else if (op == Operation.DELETE) {
                } else if (op == Operation.IDENTICAL) {
                    j++;
                } else if (op == Operation.SUBSTITUTE) {
                    returnList.add(t[j++]);
                }
            }
            return returnList;
        }

        /**
         * Collects source elements consumed by DELETE or SUBSTITUTE, in source order; a
         * substituted element counts as removed because its replacement comes from t.
         */
        public <T> List<T> getRemovedObjects(T[] s) {
            List<T> returnList = new ArrayList<T>();
            Operation[] operationArray = this.getViterbiOperationArray();
            for (int o = 0, i = 0, j = 0; o < operationArray.length; o++) {
                Operation op = operationArray[o];
                if (op == Operation.INSERT) {
                } else if (op == Operation.DELETE) {
                    returnList.add(s[i++]);
                } else if (op == Operation.IDENTICAL) {
                    i++;
                    j++;
                } else if (op == Operation.SUBSTITUTE) {
                    returnList.add(s[i++]);
                }
            }
            return returnList;
        }

        /**
         * List form of the same walk, reading s through get.
         */
        public <T> List<T> getRemovedObjects(List<T> s) {
            List<T> returnList = new ArrayList<T>();
            Operation[] operationArray = this.getViterbiOperationArray();
            for (int o = 0, i = 0, j = 0; o < operationArray.length; o++) {
                Operation op = operationArray[o];
                if (op == Operation.INSERT) {
                } else if (op == Operation.DELETE) {
                    returnList.add(s.get(i++));
                } else if (op == Operation.IDENTICAL) {
                    i++;
                    j++;
                } else if (op == Operation.SUBSTITUTE) {
                    returnList.add(s.get(i++));
                }
            }
            return returnList;
        }
    }

    public static void main(String[] args) {
        test01();
    }

    private static class TestObject {
        private int i;
        private String s;

        public TestObject(int i, String s) {
            super();
            this.i = i;
            this.s = s;
        }

        /**
         * Orders by the string field alone and ignores i, so elements of the two demo arrays can
         * pair as IDENTICAL even though their int fields differ.
         */
        public static Comparator<TestObject> getComparator() {
            return new Comparator<TestObject>() {
                private Comparator<String> c = new StringToolkit.StringComparator(true);

                @Override
                public int compare(TestObject o1, TestObject o2) {
                    return this.c.compare(o1.s, o2.s);
                }
            };
        }

        @Override
        public String toString() {
            return "(" + i + "," + s + ")";
        }
    }

    /**
     * Compares two four-element arrays matched only on their string field, with all three costs
     * set to 1. It then prints the edit script, the elements removed from a, and the merged
     * remaining list, each joined with "-".
     */
    protected static void test01() {
        TestObject[] a = new TestObject[] { new TestObject(1, "a"), new TestObject(1, "b"), new TestObject(1, "b"),
                        new TestObject(1, "a") }, b = new TestObject[] { new TestObject(2, "b"), new TestObject(2, "a"),
                        new TestObject(2, "c"), new TestObject(2, "b") };
        LevensteinDistanceAnalysis analysis = LevenshteinDistance.getLevensteinDistance(a, b, (short) 1, (short) 1,
                        (short) 1, TestObject.getComparator());
        System.out.println(CollectionsToolkit.toString(analysis.getViterbiOperationArray(), "-"));
        System.out
                        .println(CollectionsToolkit.toString(analysis.getRemovedObjects(a).toArray(new TestObject[0]),
                                        "-"));
        System.out.println(CollectionsToolkit.toString(analysis.getRemainingObjects(a, b).toArray(new TestObject[0]),
                        "-"));
    }

    public static int getLevensteinDistance(String s, String t) {
        return getLevensteinDistance(s, t, 1, 1, 1);
    }

    /**
     * Cell [i][j] holds the cost of turning the first i chars of s into the first j chars of t. A
     * move that cannot apply at a cell gets Integer.MAX_VALUE: delete in row 0, insert in column
     * 0, identical where the chars differ, substitute where they match. With unit costs and the
     * smallest candidate taken, s="ab" and t="b" give d[1][1]=1 by substitute and
     * d[2][1]=d[1][0]=1 by identical, so the result is 1. An empty s gives tLength*insCost.
     */
    public static int getLevensteinDistance(String s, String t, int insCost, int delCost, int subCost) {
        int sLength = s.length();
        int tLength = t.length();

        int deleteValue;
        int insertValue;
        int identicalValue;
        int substituteValue;
        int[] valueArray;
        int minIndex;
        int[] minmaxIndex;

        int[][] d; // matrix
        int i; // iterates through s
        int j; // iterates through t

        d = new int[sLength + 1][tLength + 1];

        // The corner is the origin of every path, and the loops skip it so it stays 0.
        d[0][0] = 0;

        for (i = 0; i <= sLength; i++) {
            for (j = 0; j <= tLength; j++) {
                if (i == 0 && j == 0) {
                    continue;
                }

                deleteValue = (i == 0) ? Integer.MAX_VALUE : d[i - 1][j] + delCost;
                insertValue = (j == 0) ? Integer.MAX_VALUE : d[i][j - 1] + insCost;
                identicalValue = (i == 0 || j == 0 || (s.charAt(i - 1) != t.charAt(j - 1))) ? Integer.MAX_VALUE
                                : d[i - 1][j - 1];
                substituteValue = (i == 0 || j == 0 || (s.charAt(i - 1) == t.charAt(j - 1))) ? Integer.MAX_VALUE
                                : d[i - 1][j - 1] + subCost;

                // Candidate order matches the Operation constants INSERT, DELETE, IDENTICAL,
                // SUBSTITUTE, the order the generic overloads rely on when mapping the picked
                // index back to a move.
                valueArray = new int[] { insertValue, deleteValue, identicalValue, substituteValue };
                // The cell takes the candidate at the first index in the helper's result.
                minmaxIndex = CollectionsToolkit.getMinMaxIndex(valueArray);
                minIndex = minmaxIndex[0];
                d[i][j] = valueArray[minIndex];
            }
        }

        return d[sLength][tLength];
    }

    /**
     * Same recurrence as the String version over arbitrary elements, with equality decided by
     * c.compare returning 0, and with costs and cells held as short and Short.MAX_VALUE as the
     * sentinel. Next to each cell it stores in op the move whose index was picked, which
     * getViterbiOperationArray later follows.
     */
    public static <T> LevensteinDistanceAnalysis getLevensteinDistance(T[] s, T[] t, short insCost, short delCost,
                    short subCost, Comparator<? super T> c) {
        int sLength = s.length;
        int tLength = t.length;

        short deleteValue;
        short insertValue;
        short identicalValue;
        short substituteValue;
        short[] valueArray;
        int minIndex;

        LevensteinDistanceAnalysis.Operation[][] op;
        short[][] d; // matrix
        int i; // iterates through s
        int j; // iterates through t

        op = new LevensteinDistanceAnalysis.Operation[sLength + 1][tLength + 1];
        d = new short[sLength + 1][tLength + 1];

        d[0][0] = 0;

        for (i = 0; i <= sLength; i++) {
            for (j = 0; j <= tLength; j++) {
                if (i == 0 && j == 0) {
                    continue;
                }

                deleteValue = (i == 0) ? Short.MAX_VALUE : (short) (d[i - 1][j] + delCost);
                insertValue = (j == 0) ? Short.MAX_VALUE : (short) (d[i][j - 1] + insCost);
                // The comparator is called twice per inner cell, here and for the substitute
                // candidate, and the two tests are exact complements.
                identicalValue = (i == 0 || j == 0 || (c.compare(s[i - 1], t[j - 1]) != 0)) ? Short.MAX_VALUE
                                : (d[i - 1][j - 1]);
                substituteValue = (i == 0 || j == 0 || (c.compare(s[i - 1], t[j - 1]) == 0)) ? Short.MAX_VALUE
                                : (short) (d[i - 1][j - 1] + subCost);
                valueArray = new short[] { insertValue, deleteValue, identicalValue, substituteValue };
                minIndex = StatisticsToolkit.getMinMaxIndex(valueArray)[0];
                d[i][j] = valueArray[minIndex];
                // values()[minIndex] turns the picked candidate position into its move, which is
                // correct only because valueArray follows enum order.
                op[i][j] = LevensteinDistanceAnalysis.Operation.values()[minIndex];
            }
        }

        return new LevensteinDistanceAnalysis(d, op);
    }

    /**
     * List overload with the same recurrence and move recording as the array version, reading
     * elements through get.
     */
    public static <T> LevensteinDistanceAnalysis getLevensteinDistance(List<T> s, List<T> t, short insCost,
                    short delCost, short subCost, Comparator<? super T> c) {
        int sLength = s.size();
        int tLength = t.size();

        short deleteValue;
        short insertValue;
        short identicalValue;
        short substituteValue;
        short[] valueArray;
        int minIndex;

        LevensteinDistanceAnalysis.Operation[][] op;
        short[][] d; // matrix
        int i; // iterates through s
        int j; // iterates through t

        op = new LevensteinDistanceAnalysis.Operation[sLength + 1][tLength + 1];
        d = new short[sLength + 1][tLength + 1];

        d[0][0] = 0;

        for (i = 0; i <= sLength; i++) {
            for (j = 0; j <= tLength; j++) {
                if (i == 0 && j == 0) {
                    continue;
                }

                deleteValue = (i == 0) ? Short.MAX_VALUE : (short) (d[i - 1][j] + delCost);
                insertValue = (j == 0) ? Short.MAX_VALUE : (short) (d[i][j - 1] + insCost);
                identicalValue = (i == 0 || j == 0 || (c.compare(s.get(i - 1), t.get(j - 1)) != 0)) ? Short.MAX_VALUE
                                : (d[i - 1][j - 1]);
                substituteValue = (i == 0 || j == 0 || (c.compare(s.get(i - 1), t.get(j - 1)) == 0)) ? Short.MAX_VALUE
                                : (short) (d[i - 1][j - 1] + subCost);

                valueArray = new short[] { insertValue, deleteValue, identicalValue, substituteValue };
                minIndex = StatisticsToolkit.getMinMaxIndex(valueArray)[0];
                d[i][j] = valueArray[minIndex];
                op[i][j] = LevensteinDistanceAnalysis.Operation.values()[minIndex];
            }
        }

        return new LevensteinDistanceAnalysis(d, op);
    }
}
