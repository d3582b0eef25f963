package com.pritadex;

import java.util.Random;

public class ItemsContent {
	/**
	 * Builds fieldSize*fieldSize cells in row-major order. Per cell, [0]/[1] are left/top, [2]/[3]
	 * are right/bottom and [6] is the crystal number 1..15. Exactly one random cell gets 0
	 * (empty). Columns 4 and 5 stay 0.
	 */
	public int[][] getItemsCont(int cellDim, int cell, int tableTop, int fieldSize) {
		int[][] itemsCont = new int[fieldSize * fieldSize][7];

		int maxCrystal = 15;

		Random generator = new Random();
		int KeyFieldEmpty = generator.nextInt(fieldSize * fieldSize);
		int nextPosX = 0;
		int NextPosY = cellDim + tableTop;
		int NextPosXLeft = 1;
		for (int CellCont = 0; CellCont < (fieldSize * fieldSize); CellCont++) {

			// -- таблица номеров кристалов --
			if(KeyFieldEmpty == CellCont){
				itemsCont[CellCont][6] = 0; // пустая ячейка
			} else {
				itemsCont[CellCont][6] = generator.nextInt(maxCrystal) + 1;
			}

			if (NextPosXLeft == 1) {
				// Each row restarts at x = 2*cellDim, and each following cell steps by cellDim +
				// cell. For example, cellDim 10 and cell 50 give left edges 20, 80, 140.
				nextPosX = cellDim * 2;

				itemsCont[CellCont][0] = nextPosX;
				itemsCont[CellCont][2] = nextPosX + cell;
			} else {
				nextPosX += cellDim + cell;

				itemsCont[CellCont][0] = nextPosX;
				itemsCont[CellCont][2] = nextPosX + cell;
			}

			itemsCont[CellCont][1] = NextPosY;

			itemsCont[CellCont][3] = NextPosY + cell;


			NextPosXLeft++;
			// переход на следующую строку
			if (NextPosXLeft > fieldSize) {
				NextPosY += cellDim + cell;
				NextPosXLeft = 1;
			}
		}
		return itemsCont;
	}
	// получить массив с индексами ячейки (не настоящие координаты!)
	public int[][] getIndexArr(int[][] itemsCont, int fieldSize) {
		int index = 0;
		int[][] index2 = new int[fieldSize][fieldSize];
		// Заполнение индексов
		for (int y = 0; y < fieldSize; y++) {
			for (int x = 0; x < fieldSize; x++) {
				index2[y][x] = index;
				index++;
			}
		}
		return index2;
	}

	/**
	 * Returns true as soon as some crystal n has n+1 and n+2 present anywhere on the field. Cell
	 * positions are not compared.
	 */
	public boolean CheckVar(int[][] itemsCont, int fieldSize) {
		int fs = fieldSize * fieldSize; // размер массива итемсов
		boolean win = false;
		int[] tableCheck = new int[fs]; // черновой массив чтоб проверить или есть кристал или нет
		// цикл чтобы заполнить нулями
		for (int i = 0; i < fs; i++) {
			tableCheck[i] = 0;
		}
		// пометить номера кристалов, которые есть на поле
		for(int x = 0; x < fs; x++){
			// tableCheck is indexed by crystal number, so fs must exceed every number looked up
			// here and below.
			tableCheck[itemsCont[x][6]] = 1;
		}
		// цикл для обычных 3 в ряд
		for (int i = 0; i < fs; i++) {
			for (int j = 0; j < fs; j++) {
				if (((j + 1) < fs) && itemsCont[i][6] > 0) {
					// если два следующих номера кристала тоже есть на поле
					if (tableCheck[itemsCont[i][6] + 1] == 1 && tableCheck[itemsCont[i][6] + 2] == 1) {
						return true;
					}
				}
			}
		}
		return win;
	}
}
