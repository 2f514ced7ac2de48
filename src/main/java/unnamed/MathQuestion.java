/*
 * Builds a random arithmetic question from a difficulty tier (width, 0 to 9) and a variant (height
 * modulo the tier's variant count). Each builder returns six strings: the prompt text, the
 * expression, the correct answer and three wrong answers, which are passed to setChoices.
 * Addition, subtraction, swapChoices and division take wrong answers from the correct value ±1 to
 * ±3. multiplication, mixedProduct, multiplyAdd and the three-factor product use near-miss
 * products filtered by buildOptions. The pools are shuffled and the first three entries are kept.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class MathQuestion extends ChoicePanel {

    protected MathQuestion(int id, Problem owner, int x, int y) {
        super(id, owner, x, y);

        String[] arr;
        // A width outside 0 to 9 leaves arr null.
        switch (this.width) {
            case 0:
                // Tier 0 uses height % 3. Variant 2, for example, adds a single digit to a
                // two-digit number.
                switch (this.height % 3) {
                    case 0:
                        arr = pickA(Util.nextInt(9) + 1, Util.nextInt(9) + 1);
                        break;
                    case 1:
                        arr = pickB(Util.nextInt(9) + 1, Util.nextInt(9) + 1);
                        break;
                    default:
                        arr = pickA(randomTwoDigit(), Util.nextInt(9) + 1);
                }
                break;
            case 1:
                switch (this.height % 3) {
                    case 0:
                        arr = pickB(randomTwoDigit(), Util.nextInt(9) + 1);
                        break;
                    case 1:
                        arr = this.multiplication(Util.nextInt(8) + 2, Util.nextInt(8) + 2);
                        break;
                    default:
                        arr = swapChoices(Util.nextInt(9) + 1, Util.nextInt(9) + 1, Util.nextInt(9) + 1);
                }
                break;
            case 2:
                switch (this.height % 5) {
                    case 0:
                        arr = pickA(randomHundreds(), Util.nextInt(9) + 1);
                        break;
                    case 1:
                        arr = pickB(randomHundreds(), Util.nextInt(9) + 1);
                        break;
                    case 2:
                        arr = this.multiplication(10 + Util.nextInt(3), Util.nextInt(8) + 2);
                        break;
                    case 3:
                        int a, b;
                        do {
                            a = Util.nextInt(8) + 2;
                            b = Util.nextInt(8) + 2;
                        } while (a * b > 50);
                        // The dividend is built as a * b, so it always divides evenly and the
                        // quotient is a.
                        arr = division(a * b, b);
                        break;
                    default:
                        arr = swapChoices(randomTwoDigit(), Util.nextInt(9) + 1, Util.nextInt(9) + 1);
                }
                break;
            case 3:
                switch (this.height % 4) {
                    case 0:
                        arr = pickA(randomTwoDigit(), randomTwoDigit());
                        break;
                    case 1:
                        arr = pickB(randomTwoDigit(), randomTwoDigit());
                        break;
                    case 2:
                        arr = this.multiplication(10 + Util.nextInt(3), 10 + Util.nextInt(3));
                        break;
                    default:
                        arr = swapChoices(randomTwoDigit(), randomTwoDigit(), randomTwoDigit());
                }
                break;
            case 4:
                switch (this.height % 5) {
                    case 0:
                        arr = pickA(randomHundreds(), randomTwoDigit());
                        break;
                    case 1:
                        arr = pickB(randomHundreds(), randomTwoDigit());
                        break;
                    case 2:
                        arr = this.multiplication(randomMid(), Util.nextInt(8) + 2);
                        break;
                    case 3:
                        // Unlike tier 2, this tier does not bound the dividend, so it can reach 9
                        // * 9 = 81.
                        int a = Util.nextInt(8) + 2;
                        int b = Util.nextInt(8) + 2;
                        arr = division(a * b, b);
                        break;
                    default:
                        arr = swapChoices(randomHundreds(), randomTwoDigit(), Util.nextInt(9) + 1);
                }
                break;
            case 5:
                switch (this.height % 5) {
                    case 0:
                        arr = pickA(randomHundreds(), randomHundreds());
                        break;
                    case 1:
                        arr = pickB(randomHundreds(), randomHundreds());
                        break;
                    case 2:
                        arr = this.multiplication(randomMid(), 10 + Util.nextInt(3));
                        break;
                    case 3:
                        arr = swapChoices(randomHundreds(), randomTwoDigit(), randomTwoDigit());
                        break;
                    default:
                        arr = this.mixedProduct(Util.nextInt(9) + 1, Util.nextInt(9) + 1, Util.nextInt(8) + 2);
                }
                break;
            case 6:
                switch (this.height % 6) {
                    case 0:
                        arr = this.multiplication(randomHundreds(), Util.nextInt(8) + 2);
                        break;
                    case 1:
                        int a = randomTwoDigit();
                        int b = Util.nextInt(8) + 2;
                        arr = division(a * b, b);
                        break;
                    case 2:
                        arr = swapChoices(randomHundreds(), randomTwoDigit(), randomHundreds());
                        break;
                    case 3:
                        arr = this.multiplyAdd(10 + Util.nextInt(3), Util.nextInt(8) + 2, Util.nextInt(9) + 1);
                        break;
                    case 4:
                        arr = this.multiplyAdd(10 + Util.nextInt(3), Util.nextInt(8) + 2, randomTwoDigit());
                        break;
                    default:
                        int n = Util.nextInt(8) + 2;
                        int n2 = Util.nextInt(8) + 2;
                        int n3;
                        // Three equal factors leave only two distinct wrong values.
                        do {
                            n3 = Util.nextInt(8) + 2;
                        } while (n3 == n && n3 == n2);
                        int product = n * n2 * n3;

                        // For 2, 3 and 4 the product is 24 and the near misses are 36, 12, 32, 16,
                        // 30 and 18.
                        String[] options = buildOptions(product,
                                new int[]{(n + 1) * n2 * n3, (n - 1) * n2 * n3,
                                n * (n2 + 1) * n3, n * (n2 - 1) * n3, n * n2 * (n3 + 1), n * n2 * (n3 - 1)});
                        Util.shuffle(options);
                        arr = new String[]{Texts.mathTexts[0], "(" + n + " * " + n2 + ") * " + n3 + " = ", product + "",
                                options[0], options[1], options[2]};
                }
                break;
            case 7:
                switch (this.height % 6) {
                    case 0:
                        arr = this.multiplication(randomMid(), randomMid());
                        break;
                    case 1:
                        int a, b;
                        do {
                            a = randomTwoDigit();
                            b = Util.nextInt(8) + 2;
                        } while (a * b < 100);
                        arr = division(a * b, b);
                        break;
                    case 2:
                        arr = swapChoices(randomHundreds(), randomHundreds(), randomHundreds());
                        break;
                    case 3:
                        arr = this.multiplyAdd(10 + Util.nextInt(3), 10 + Util.nextInt(3), Util.nextInt(9) + 1);
                        break;
                    case 4:
                        arr = this.multiplyAdd(10 + Util.nextInt(3), 10 + Util.nextInt(3), randomTwoDigit());
                        break;
                    default:
                        arr = this.mixedProduct(Util.nextInt(9) + 1, Util.nextInt(9) + 1, randomTwoDigit());
                }
                break;
            case 8:
                switch (this.height % 4) {
                    case 0:
                        arr = this.multiplyAdd(10 + Util.nextInt(3), Util.nextInt(8) + 2, Util.nextInt(9) + 1);
                        break;
                    case 1:
                        arr = this.multiplyAdd(randomMid(), Util.nextInt(8) + 2, Util.nextInt(9) + 1);
                        break;
                    case 2:
                        arr = this.mixedProduct(Util.nextInt(9) + 1, Util.nextInt(9) + 1, randomMid());
                        break;
                    default:
                        arr = this.mixedProduct(randomTwoDigit(), Util.nextInt(9) + 1, randomMid());
                }
                break;
            case 9:
                switch (this.height % 5) {
                    case 0:
                        arr = this.multiplyAdd(10 + Util.nextInt(3), 10 + Util.nextInt(3), randomHundreds());
                        break;
                    case 1:
                        arr = this.multiplyAdd(10 + Util.nextInt(3), randomTwoDigit(), randomHundreds());
                        break;
                    case 2:
                        arr = this.multiplyAdd(10 + Util.nextInt(3), randomTwoDigit(), randomHundreds());
                        break;
                    default:
                        int a, b;
                        do {
                            // Both numbers fall between 10 and 59. The loop keeps the product at
                            // 1000 or less, so 20 * 50 passes.
                            a = Util.nextInt(50) + 10;
                            b = Util.nextInt(50) + 10;
                        } while (a * b > 1000);
                        arr = division(a * b, b);
                }
                break;
            default:
                arr = null;
        }
        this.setChoices(arr);
    }

    private static int randomTwoDigit() {
        // A value from 10 to 99.
        return 10 + Util.nextInt(90);
    }

    private static int randomMid() {
        // A value from 13 to 20.
        return 13 + Util.nextInt(8);
    }

    private static int randomHundreds() {
        // A value from 100 to 999.
        return 100 + Util.nextInt(900);
    }

    private static String[] pickA(int a, int b) {
        int sum = a + b;
        // None of the six offsets is zero, so the correct sum never appears among the wrong
        // answers. For 4 + 5 the pool is 6, 7, 8, 10, 11 and 12.
        String[] arr = new String[]{sum - 3 + "", sum - 2 + "", sum - 1 + "",
                sum + 1 + "", sum + 2 + "", sum + 3 + ""};
        Util.shuffle(arr);
        return new String[]{Texts.mathTexts[0], a + " + " + b + " = ", sum + "",
                arr[0], arr[1], arr[2]};
    }

    private static String[] pickB(int a, int b) {
        // The result can be negative when b is larger, as in 3 - 7 = -4.
        int result = a - b;
        String[] arr = new String[]{result - 3 + "", result - 2 + "", result - 1 + "",
                result + 1 + "", result + 2 + "", result + 3 + ""};
        Util.shuffle(arr);
        return new String[]{Texts.mathTexts[0], a + " - " + b + " = ", result + "",
                arr[0], arr[1], arr[2]};
    }

    private static String[] swapChoices(int a, int b, int c) {
        // Each operand gets its sign from a coin flip. Every caller passes positive b and c, so x
        // > 0 tells which operator to print.
        int x = Util.nextInt(2) == 0 ? b : -b;
        int y = Util.nextInt(2) == 0 ? c : -c;
        // For a=10, b=3, c=4 with x=-3 and y=4, the expression is "(10 - 3) + 4 = " and the sum is
        // 11.
        int sum = a + x + y;
        String[] arr = new String[]{sum - 3 + "", sum - 2 + "", sum - 1 + "",
                sum + 1 + "", sum + 2 + "", sum + 3 + ""};
        Util.shuffle(arr);
        return new String[]{Texts.mathTexts[0], "(" + a + (x > 0 ? " + " : " - ") + b + ")" + (y > 0 ? " + " : " - ") + c
                + " = ", sum + "", arr[0], arr[1], arr[2]};
    }

    private String[] mixedProduct(int a, int b, int c) {
        int x = Util.nextInt(2) == 0 ? b : -b;
        // s can be zero or negative when b is larger than a. For a=2 and b=5 with x=-5, s=-3, and
        // with c=4 the product is -12.
        int s = a + x;
        int p = s * c;
        // When s is 0 the answer is 0 and both s*(c±1) entries are 0 too. buildOptions merges and
        // drops them, leaving -2c, -c, c and 2c.
        String[] arr = buildOptions(p, new int[]{(s - 2) * c, (s - 1) * c, (s + 1) * c, (s + 2) * c,
                s * (c - 1), s * (c + 1)});
        Util.shuffle(arr);
        String[] resultArray = new String[6];
        resultArray[1] = "(" + a + (x > 0 ? " + " : " - ") + b + ") * " + c + " = ";
        resultArray[2] = p + "";
        resultArray[3] = arr[0];
        resultArray[4] = arr[1];
        resultArray[5] = arr[2];
        resultArray[0] = Texts.mathTexts[0];
        return resultArray;
    }

    private String[] multiplication(int a, int b) {
        int p = a * b;
        String[] arr = buildOptions(p, new int[]{(a - 2) * b, (a - 1) * b, (a + 1) * b, (a + 2) * b,
                a * (b - 1), a * (b + 1)});
        Util.shuffle(arr);
        return new String[]{Texts.mathTexts[0], a + " * " + b + " = ", p + "",
                arr[0], arr[1], arr[2]};
    }

    private String[] multiplyAdd(int a, int b, int c) {
        int x = Util.nextInt(2) == 0 ? c : -c;
        int p = a * b;
        int p2 = p + x;
        // For a=10, b=3, c=5 with x=-5, the answer is 25 and the pool is 28, 15, 35, 5, 26 and 24.
        String[] arr = buildOptions(p2, new int[]{(a + 1) * b + x, (a - 1) * b + x, a * (b + 1) + x, a * (b - 1) + x,
                a * b + x + 1, a * b + x - 1});
        Util.shuffle(arr);
        return new String[]{Texts.mathTexts[0], "(" + a + " * " + b + ")" + (x > 0 ? " + " : " - ") + c + " = ", p2 + "",
                arr[0], arr[1], arr[2]};
    }

    private static String[] division(int a, int b) {
        // Integer division; every caller passes a divisible dividend, so q is exact.
        int q = a / b;
        String[] arr = new String[]{q - 3 + "", q - 2 + "", q - 1
                + "", q + 1 + "", q + 2 + "", q + 3 + ""};
        Util.shuffle(arr);
        return new String[]{Texts.mathTexts[0], a + " / " + b + " = ", q + "",
                arr[0], arr[1], arr[2]};
    }

    private static String[] buildOptions(int result, int[] wrongAnswers) {
        // Keys double as a set, so equal wrong answers merge into one entry.
        Hashtable<Integer, Integer> table = new Hashtable<>();
        // add the correct answer to the mix
        table.put(new Integer(result), new Integer(result));
        for (int i = 0; i < wrongAnswers.length; i++) {
            table.put(new Integer(wrongAnswers[i]), new Integer(wrongAnswers[i]));
        }
        // just in case the correct answer was among the wrong answers
        table.remove(new Integer(result));
        // At least four values must be left, and callers keep three. Otherwise this throws a
        // RuntimeException that ends question construction.
        if (table.size() < 4) {
            throw new RuntimeException("Not enough results");
        }
        String[] ret = new String[table.size()];
        int index = 0;
        // The order follows the Hashtable's keys, not the input; callers shuffle the result
        // afterwards.
        for (Enumeration<Integer> en = table.keys(); en.hasMoreElements();) {
            ret[index++] = en.nextElement().toString();
        }
        return ret;
    }
}
